/*
 * Collects non-empty log lines as error text for one command, each followed by a "\r\n" entry. It
 * returns them in List.toString form, so one line "err" gives "[err, \r\n]".
 */
package com.lorlazo.custom.command;

import com.lorlazo.custom.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class LogParser {
    private String mCommandName = "";

    private List<String> mErrMsg = new ArrayList<String>();

    public LogParser(String commanName) {
        mCommandName = commanName;
    }
    public String getErrMsg(){
    	if(null != mErrMsg && mErrMsg.size() != 0) {
    		
            return mErrMsg.toString();
    	}
        return "";
    }

    public void parseLog(String logMsg) {

    	if(TextUtil.isEmpty(logMsg)) {
    		return;
    	}
    	mErrMsg.add(logMsg);
    	mErrMsg.add("\r\n");

    }



}
