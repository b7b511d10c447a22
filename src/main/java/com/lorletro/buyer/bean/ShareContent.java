/*
 * Share payload with two parse paths. parse unwraps an HttpResult reply. parse2 reads a bare
 * object that uses imgUrl, desc and link, then copies those into img, content and url, so share
 * code can read one set of fields.
 */
package com.lorletro.buyer.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ShareContent extends BaseModel
{
	private static final long serialVersionUID = 1L;

	public String url;
	public String img;
	public int imgRes;
	public String content;
	public String title;
	public String desc;
	public String imgUrl;
	public String link;
	public static ShareContent parse(String body) {
		Gson gson = new Gson();
		Type type = new TypeToken<HttpResult<ShareContent>>() {}.getType();
		HttpResult<ShareContent> result = gson.fromJson(body, type);
		return result.getData();
	}

	public static ShareContent parse2(String body) {
		Gson gson = new Gson();
		Type type = new TypeToken<ShareContent>() {}.getType();
		ShareContent result = gson.fromJson(body, type);
		if (result != null) {
			// These copies always overwrite, so an img given in the JSON becomes null when imgUrl
			// is absent.
			result.img = result.imgUrl;
			result.content = result.desc;
			result.url = result.link;
		}
		return result;
	}
}
