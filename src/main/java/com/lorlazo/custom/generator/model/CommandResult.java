/*
 * Tracks the outcome of one named command as two results, one for normal output and one for error
 * output, each starting at RESULT_NO_RESULT. updateResult records them. isResultReady turns true
 * once both are non-zero, and isSucess only when both equal RESULT_FINISHED.
 */
package com.lorlazo.custom.generator.model;

import com.lorlazo.custom.utils.LogUtil;

public class CommandResult {

	/**
	 * Command result type
	 */
	public static int TYPE_ERROR = 0;
	public static int TYPE_NORMAL = 1;

	/**
	 * The Command result
	 */
	public static int RESULT_FINISHED = 1;
	public static int RESULT_FAILED = -1;
	public static int RESULT_NO_RESULT = 0;

	public String commandName;
	public int normalLineResult = RESULT_NO_RESULT;
	public int errorLineResult = RESULT_NO_RESULT;
	private String mErrMsg;

	public CommandResult(String name) {
		commandName = name;
	}

	public boolean isSucess() {
		LogUtil.d("final result: errorLineResult = " + errorLineResult + "; normalLineResult = "
				+ normalLineResult);
		if (normalLineResult == RESULT_FINISHED && errorLineResult == RESULT_FINISHED) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isResultReady() {
		if (errorLineResult != RESULT_NO_RESULT && normalLineResult != RESULT_NO_RESULT) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * An unknown type changes nothing. Only the error type stores errMsg, and it replaces any
	 * earlier message, even with null.
	 */
	public void updateResult(int type, int result, String errMsg) {
		if (type == TYPE_ERROR) {
			errorLineResult = result;
			mErrMsg = errMsg;
		} else if (type == TYPE_NORMAL) {
			normalLineResult = result;
		}
	}
	
	public String getErrMsg() {
		return mErrMsg;
	}
	
	public void setErrMsg(String errMsg) {
		mErrMsg = errMsg;
	}
}
