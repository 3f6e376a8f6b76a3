/*
 * Parses the server's JSON into a Serializable value, which lets it travel as an Intent extra such
 * as tag_update_info. Only code is required; every data field is optional.
 */
package com.drarerix.rollingsky.update.model;

import com.drarerix.rollingsky.update.utils.LogUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The update query's answer: {"code":0,"data":{"ver_code":..,"ver_name":..,"force":0|1,
 * "max_prompt":..,"desc":..,"url":..}}. code 0 carries a version, -1 means there is none.
 */
public class UpdateInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int code;
	public int newVerCode;
	public String newVerName;
	public boolean forceUpdate;
	/** 0 never prompts, -1 has no limit. */
	public int maxPromptCount;
	public String desc;
	public String downloadUrl;

	/** null when the answer is not such JSON. */
	public static UpdateInfo generateUpdateInfo(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			UpdateInfo info = new UpdateInfo();
			info.code = obj.getInt("code");
			JSONObject data = obj.optJSONObject("data");
			if (data != null) {
				info.newVerCode = data.optInt("ver_code");
				info.newVerName = data.optString("ver_name");
				// Only 1 marks a forced update; 0, 2 or a missing value do not.
				info.forceUpdate = data.optInt("force") == 1;
				// A missing max_prompt means no limit (-1). A missing data object leaves the field
				// at 0, so {"code":-1} gives code -1 with 0, null and false everywhere else.
				info.maxPromptCount = data.optInt("max_prompt", -1);
				info.desc = data.optString("desc");
				info.downloadUrl = data.optString("url");
			}
			return info;
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		}
	}
}
