/*
 * Data holder that wraps one list of LearnPackageEntity items, null until set.
 */
package com.lorreto.videolistenmodule.LearnVideo.bean;

import java.util.List;

/**
 * 内容包：range_list是包里的内容
 */
public class LearnPackageList {
    private List<LearnPackageEntity> range_list;

    public List<LearnPackageEntity> getRange_list() {
        return range_list;
    }

    public void setRange_list(List<LearnPackageEntity> range_list) {
        this.range_list = range_list;
    }

}
