/*
 * Registers a new account by email address. The click handler checks the email and the two
 * password fields, posts a register request, and swaps the form for a loading page. The JSON reply
 * comes back through MeshrepAppStoreJSONHandler into returnParseJSON. A bad reply restores the
 * form with a warning; a good one stores the returned user id and hashed password and leaves the
 * activity. OTHER_FLAG, read once from the launching intent, decides whether success opens
 * UserActivity or only finishes. onError undoes the loading state when the request fails.
 */
package com.lantafen.meshrep.appmarket.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.lantafen.meshrep.appmarket.Activities.UserActivity;
import com.lantafen.meshrep.appmarket.Interfaces.ParseJSON;
import com.lantafen.meshrep.appmarket.ParseJSON.MeshrepAppStoreJSONHandler;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.HttpRequestUtil;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;
import com.lantafen.meshrep.appmarket.Util.ToastUtils;
import com.lantafen.meshrep.appmarket.Widgets.UyTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterEmailFragment extends BaseFragment implements View.OnClickListener,ParseJSON{
	private EditText userEmail = null;
	private EditText emailUserPass1 = null;
	private EditText emailUserPass2 = null;
	private UyTextView emailBtnRegister = null;
	/**
	 * Set only when the host activity's intent carries the boolean extra "other". On success the
	 * activity is then just finished, returning to whoever launched it, instead of also starting
	 * UserActivity.
	 */
	private boolean OTHER_FLAG = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		ViewGroup mainLayout = (ViewGroup) inflater.inflate(R.layout.fragment_register_email, null);
		
		userEmail =(EditText)mainLayout.findViewById(R.id.register_page_email_user_email_EditText);
		emailUserPass1 =(EditText)mainLayout.findViewById(R.id.register_page_email_user_password01_EditText);
		emailUserPass1.setOnClickListener(this);
		emailUserPass2 =(EditText)mainLayout.findViewById(R.id.register_page_email_user_password02_EditText);
		emailUserPass2.setOnClickListener(this);
		emailBtnRegister = (UyTextView)mainLayout.findViewById(R.id.register_page_email_btn_register_UyTextView);
		emailBtnRegister.setOnClickListener(this);	
		initException(mainLayout);
		
		// The intent is null-checked first; a missing intent or missing extra leaves the flag
		// false.
		if(getActivity().getIntent()!=null && getActivity().getIntent().getBooleanExtra("other", false)){
			OTHER_FLAG = true;
		}
		
		return mainLayout;
	}


	@Override
	public void onPageRefresh() {
		
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.register_page_email_btn_register_UyTextView:
			// The checks run in this order and the first failure shows its toast and stops. So an
			// empty email reports "blank" even when the passwords are also wrong.
			if("".equals(userEmail.getText().toString())){
				ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.toast_text_user_name_blank));
				break;
			}else if("".equals(emailUserPass1.getText().toString())&&"".equals(emailUserPass2.getText().toString())){
				ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.toast_text_password_blank));
				break;
			}else if(!emailUserPass1.getText().toString().equals(emailUserPass2.getText().toString())){
				ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.toast_text_password_dont_same));
				break;
			}else if(emailUserPass1.getText().toString().length()<6){
				ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.toast_text_user_password_less));
				break;
			}else if(!userEmail.getText().toString().matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w+)+)$")){
				ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.toast_text_not_email_address));
				break;
			}else{
				RequestParams params = new RequestParams();
				params.put("m", "json");
				params.put("a", "register");
				params.put("mail", userEmail.getText().toString());
				params.put("password", emailUserPass1.getText().toString());
				// The post is asynchronous: its reply arrives later in returnParseJSON, or onError
				// runs instead.
				HttpRequestUtil.post("https://appstore.example/api.php", params, new MeshrepAppStoreJSONHandler(this));
				// The form container is registered so that showContentPage can bring it back after
				// the loading page.
				initContentPage(R.id.register_page_email_main_content_LinearLayout);
				showLoadingPage();
				break;			
			}
		default:
			break;
		}
		
	}


	@Override
	public void returnParseJSON(JSONArray jsonArray) {
		try{
			// The first array element is a status string. "2" and "0" are handled as errors, and
			// every other value is taken as the new user's id.
			if(jsonArray.getString(0).equals("2")){
				//用户名已注册
				dismissLoadingPage();
				showContentPage();
				ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.toast_text_email_registered));
				
			}else if(jsonArray.getString(0).equals("0")){
				//失败
				dismissLoadingPage();
				showContentPage();
				ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.temp_text_error));
			}else{	
				//注册成功，转到用户界面
				//记录下User ID
				PreferencesUtils.putString(getActivity(), "user_id", jsonArray.getString(0));
				// The password is kept as the Md5FileNameGenerator hash of the typed text, not as
				// the text itself.
				PreferencesUtils.putString(getActivity(), "user_pass", new Md5FileNameGenerator().generate(emailUserPass1.getText().toString()));
				
				if(OTHER_FLAG){
					getActivity().finish();
				}else{
					startActivity(UserActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.UserActivity"));
					getActivity().finish();
				}
				// The success toast is shown in both branches, after the activity has been asked
				// to finish.
				ToastUtils.show(getActivity(), getString(R.string.icon_correct), getString(R.string.toast_text_register_success));
			}
		}catch(JSONException e){
			e.printStackTrace();
		}catch(IllegalStateException e){
			e.printStackTrace();	
		}
		
	}


	@Override
	public void returnParseJSON(JSONObject jsonObject) {
		
	}


	@Override
	public void onRequestStart() {
		
	}


	/**
	 * Runs instead of returnParseJSON when the request fails. It hides the loading page and shows
	 * the form again so the user can retry.
	 */
	@Override
	public void onError() {
		try{
			dismissLoadingPage();
			showContentPage();
			ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.toast_text_network_error));
		}catch(IllegalStateException e){
			e.printStackTrace();	
		}
	}


	@Override
	public void onFinish() {
		
	}

	
}
