/*
 * Plain holder for the info returned before video-on-demand playback, with no logic.
 */
package com.lorreto.morescreenmodule.OtherModule.entitiry;

import java.util.List;

/**
 * 宁夏视频点播get_info的返回：是否已购买（"1"已购买）、点播地址和播放令牌
 */
public class NingXiaVedioPlayerEntiry {
    /**
     * Text, compared as a string.
     */
    private String is_purchased;
    /**
     * A list, so one item can carry several addresses; it is null until set.
     */
    private List<String> demand_url;
    /**
     * Stored as given.
     */
    private String play_token;

    public String getIs_purchased() {
        return is_purchased;
    }

    public void setIs_purchased(String is_purchased) {
        this.is_purchased = is_purchased;
    }

    public List<String> getDemand_url() {
        return demand_url;
    }

    public void setDemand_url(List<String> demand_url) {
        this.demand_url = demand_url;
    }

    public String getPlay_token() {
        return play_token;
    }

    public void setPlay_token(String play_token) {
        this.play_token = play_token;
    }
}
