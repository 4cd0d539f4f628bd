/*
 * Sends a family invitation for an email address. InviteParams supplies the email and type, which
 * go to /group/invite/post, and the reply's detailUrl string is the result.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请其他人加入家庭
 */
public class GroupInviteRequest extends SessionRequest {

	/**
	 * Immutable pair of invitation inputs, fixed at construction.
	 */
	public static class InviteParams {
		public final String email;
		public final int type;

		public InviteParams(String email, int type) {
			this.email = email;
			this.type = type;
		}
	}

	public GroupInviteRequest(InviteParams input, Context context) {
		super(input, context);
	}

	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/group/invite/post");
	}

	/**
	 * Raw-typed override that casts to InviteParams; any other input type throws
	 * ClassCastException.
	 */
	@Override
	protected void addParams(Object input, List list) {
		addParams((InviteParams) input, list);
	}

	protected void addParams(InviteParams input, List<NameValuePair> list) {
		addParam("email", input.email);
		addParam("type", input.type);
	}

	@Override
	protected Object parseResult(JSONObject json) throws JSONException {
		return parseDetailUrl(json);
	}

	/**
	 * Only detailUrl is read; if it is absent, getString throws JSONException.
	 */
	protected String parseDetailUrl(JSONObject json) throws JSONException {
		String result = json.getString("detailUrl");
		return result;
	}

}
