/*
 * Holds a book's text in memory with every line break rewritten as "\r\n", and reads it through
 * one shared cursor, position, forward or backward by character or by line. openBook must run
 * first: it stores the content and calls cacheBook, which fills myArray and sets bookLen.
 * current() finds the character at position within the blocks in myArray. next and pre read and
 * move the cursor, and nextLine and preLine build on them, stopping at each "\r\n". The
 * constructor creates the directory under external storage when it is absent.
 */
package com.lorreto.booksdkmodule.bookRead.utils;

import android.os.Environment;
import android.util.Log;

import com.lorreto.booksdkmodule.bookRead.entity.BookList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 调用其他函数之前都要调用openBook函数
 * 
 */
public class BookUtil {

	private static final String TAG = "BookUtil";

	/*
	 * 缓存文件的大小 30000
	 */
	public static final int cachedSize = 30000;

	/**
	 * Directory under the external storage root; the constructor creates it, cleanCacheFile
	 * empties it and fileName builds paths inside it.
	 */
	private static final String cachedPath = Environment.getExternalStorageDirectory() + "/treader/";

	/**
	 * Blocks of text that current() searches in order; cacheBook stores the whole normalized text
	 * as a single block, so bookLen equals that block's length.
	 */
	protected final ArrayList<char []> myArray = new ArrayList<char[]>();

	/**
	 * 书本的编码方式
	 */
	private String m_strCharsetName;

	/**
	 * 书本的名字
	 */
	private String bookName;

	/**
	 * 书本的路径
	 */
	private String bookPath;


	private String  content;

	private BookList bookList;

	/**
	 * 下一字节在书本中的位置
	 */
	private long position;

	/**
	 * 书本的大小(字符数)
	 */
	private long bookLen;

	public BookUtil() {
		// mkdir creates only the last level of the path.
		File file = new File(cachedPath);
		if (!file.exists()) {
			file.mkdir();
		}
	}

	/**
	 * 打开书本，并缓存其文本内容
	 * 
	 * @param book
	 *            书本信息
	 * @param content
	 *            书本的文本内容
	 *
	 * @throws IOException
	 */
	public synchronized void openBook(BookList book,  String content)
			throws IOException {
		this.bookList = book;
		this.content =  content;
		// cacheBook reads this.content, so the field must be assigned before the call.
		cacheBook();

	}

	/**
	 * 删除缓存文件
	 */
	private void cleanCacheFile() {
		File file = new File(cachedPath);
		if (!file.exists()) {
			file.mkdir();
		} else {
			// Deletes only the direct entries of the directory; nothing recursive.
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	/**
	 * 判断(position + 1) <= bookLen
	 * 
	 * @return
	 */
	public boolean checkLen() {
		// True while a character remains at the cursor; with bookLen 5, position 4 gives true and
		// position 5 gives false.
		return position + 1 <= bookLen;
	}

	/**
	 * 取得书本中position的下一字符并移动position，retention为true时position保持不变；
	 * 如果到了书本最后一字符返回-1
	 * 
	 * @return
	 */
	public int next(boolean retention) {
		// Reads the char at position, then advances. At the end, position is clamped to bookLen, so
		// repeated calls keep returning -1.
		if (position >= bookLen) {
			position = bookLen;
			return -1;
		} else {
			int next = current();
			if (!retention) {
				position++;
			}
			return next;
		}
	}

	/**
	 * 判断(position + 1) <= bookLen
	 * 
	 * @return
	 */
	public boolean checkLenCar(long position) {
		// Same test as checkLen, but against the given position instead of the cursor.
		return position + 1 <= bookLen;
	}

	/**
	 * 取得书本中position的当前字符，不移动position
	 *
	 * @return
	 */
	public char getCar(long position) {
		// A position equal to bookLen passes this test and reaches currentChar, which then returns
		// '\0' because the index is not below the block length.
		return position > bookLen ? '\0' : currentChar(position);
	}

	/**
	 * 取得书本中position的当前字符，不移动position，越界时返回'\0'
	 *
	 * @return
	 */
	public char currentChar(long position) {
		Log.e(TAG, "currentChar: "+block(0).length+position );
  			// Reads block 0 only, which holds the whole book after cacheBook; with nothing cached,
  			// block returns a one-element array, so position 0 gives '\0'.
  			return block(0).length > position ? block(0)[(int) position] : '\0';

	}

	/**
	 * 取得当前position的下一行，同时修改position
	 * 
	 * @return
	 */
	public char[] nextLine() {
		// Null at the end of the book; otherwise collects characters until "\r\n" (left out of the
		// result) or the end. For "ab\r\ncd" at position 0 it returns "ab" and leaves position at
		// 4.
		if (position < bookLen) {
			char tempchar;
			int inttemp;
			String strTemp = "";
			while (position < bookLen) {
				inttemp = next(false);
				if (inttemp == -1)
					break;
				tempchar = (char) inttemp;
		
				// 遇到"\r\n"时跳过换行符并结束本行
				if (("" + tempchar).equals("\r") && ("" + (char) next(true)).equals("\n")) {
					// Consumes the "\n", so the next call starts after the break.
					next(false);
					break;
				}
				// A "\r" not followed by "\n" stays in the line; after cacheBook every "\r" is
				// followed by "\n".
				strTemp += tempchar;
			}
			return strTemp.toCharArray();
		}
		return null;
	}

	/**
	 * 取得当前position的上一行，同时修改position
	 * 
	 * @return
	 */
	public char[] preLine() {
		// Null at position 0. Scanning backward, "\n" preceded by "\r" ends the line, and the
		// extra pre(false) steps over the "\r". For "ab\r\ncd" at position 6 it returns "cd" and
		// leaves position at 2; at position 4 it returns an empty line.
		if (position > 0) {
			char tempchar;
			int inttemp;
			String strTemp = "";
			// The loop ends through pre returning -1 at the start of the book, which resets
			// position to 0.
			while (position >= 0) {
				inttemp = pre(false);
				if (inttemp == -1)
					break;
				tempchar = (char) inttemp;
				// 向前遇到"\r\n"时跳过换行符并结束本行
				if (("" + tempchar).equals("\n") && ("" + (char) pre(true)).equals("\r")) {
					pre(false);
					break;
				}
				strTemp = tempchar + strTemp;
				Log.e(TAG, "preLine: "+strTemp );
			}
			return strTemp.toCharArray();
		}
		return null;
	}

	/**
	 * 返回书本中当前位置的字符，不移动position
	 * 
	 * @return
	 */
	public char current() {
		// Adds up block lengths until a block contains position; pos is the offset inside it. With
		// blocks of length 3 and 4, position 5 gives cachePos 1 and pos 2. If no block covers
		// position, both stay 0.
		int cachePos = 0;
		int pos = 0;
		long len = 0;
		for (int i = 0; i < myArray.size(); i++) {
			long size=myArray.get(i).length;
			if (len + size - 1 >= position) {
				cachePos = i;
				pos = (int) (position - len);
				break;
			}
			len += size;
		}
		char[] charArray = block(cachePos);
 		return charArray[pos];
	}

	/**
	 * 返回书本中position的前一字符，同时position--，retention为true时position保持不变；
	 * 如果position < 0返回-1
	 * 
	 * @return
	 */
	public int pre(boolean retention) {
		// The decrement comes first, so the result is the character before the cursor; at the
		// start position stays 0 and -1 is returned, and retention undoes the decrement.
		position--;
		if (position < 0) {
			position = 0;
			return -1;
		} else {
			int pre = current();
			if (retention) {
				position++;
			}
			return pre;
		}
	}

	/**
	 * 返回书本中当前的字节位置
	 * 
	 * @return
	 */
	public long getPosition() {
		return position;
	}

	/**
	 * 设置指定的position
	 * 
	 * @param pos
	 */
	public void setPostition(long pos) {
		// No range check here; next resets a value at or past bookLen to bookLen.
		position = pos;
	}

	/**
	 * 将书本内容的换行符替换为"\r\n"后缓存
	 * 
	 * @throws IOException
	 */
	private void cacheBook() throws IOException {
		myArray.clear();
		bookLen = 0;
		// "\r\n" is the first alternative, so a Windows break stays a single "\r\n". "a\rb\nc"
		// becomes "a\r\nb\r\nc", so bookLen can exceed content.length() and positions refer to the
		// rewritten text.
		char [] buf=new String(content).replaceAll("\r\n|\r|\n","\r\n").toCharArray();
		bookLen += buf.length;
		myArray.add(buf);
		Log.e(TAG, "cacheBook: content"+content.length()+"buf"+buf.length);
	}

	/**
	 * 返回书本的长度
	 * 
	 * @return
	 */
	public long getBookLen() {
		return bookLen;
	}

	protected String fileName(int name) {
		// No separator is added: name 3 gives the directory path, then bookName, then "3".
		return cachedPath + bookName + name;
	}


	/**
	 * 返回指定序号的缓存块，没有缓存时返回长度为1的空数组
	 */
	public  char [] block(int index) {
		return myArray.size() == 0 ? new char[1] : myArray.get(index);
	}


}
