/*
 * Registers a new account by phone number in two requests that share one reply callback. The
 * verification button sends a GET asking for a code; an "ok" reply starts a 60-second countdown
 * that keeps the button disabled. The register button checks the form and posts number, password
 * and code. returnParseJSON tells the replies apart by the first array value: "error"/"ok" answer
 * the code request, and numeric codes or a user id answer registration. A Timer thread feeds a
 * main-thread Handler to update the button label. onError and onDestroy cancel that timer.
 */
package com.lantafen.meshrep.appmarket.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPhoneFragment extends BaseFragment implements View.OnClickListener,ParseJSON{
	private EditText userMobile = null;
	private EditText mobileUserPass1 = null;
	private EditText mobileUserPass2 = null;
	private EditText mobileVerificationCode = null;
	private UyTextView mobileBtnVerification = null;
	private UyTextView mobilebBtnRegister = null;
	/**
	 * The timer is recreated on each countdown and cancelled on finish, error or destroy.
	 */
	private Timer timer = null;
	/**
	 * The handler is built inside verificationBtnDownCount so that label updates run on the thread
	 * that set the countdown running, not on the timer thread.
	 */
	private Handler myHandler =null;
	/**
	 * Holds the seconds left. It is decremented by the timer thread after each message is sent.
	 */
	private int maxTime = 0;
	/**
	 * Becomes true when the launching intent has the boolean extra "other". Success then only
	 * finishes the activity.
	 */
	private boolean OTHER_FLAG = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		ViewGroup mainLayout = (ViewGroup) inflater.inflate(R.layout.fragment_register_phone, null);
		
		userMobile =(EditText)mainLayout.findViewById(R.id.register_page_phone_user_mobile_EditText);
		mobileUserPass1 =(EditText)mainLayout.findViewById(R.id.register_page_phone_userpass01_EditText);
		mobileUserPass2 =(EditText)mainLayout.findViewById(R.id.register_page_phone_userpass02_EditText);
		mobileVerificationCode =(EditText)mainLayout.findViewById(R.id.register_page_phone_verifcation_EditText);
		mobileBtnVerification =(UyTextView)mainLayout.findViewById(R.id.register_btn_phone_verification_UyTextView);
		mobileBtnVerification.setOnClickListener(this);		
		mobilebBtnRegister = (UyTextView)mainLayout.findViewById(R.id.register_page_phone_btn_register_UyTextView);
		mobilebBtnRegister.setOnClickListener(this);	
		initException(mainLayout);
		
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
		// Requesting a code needs only a non-empty number. No loading page is shown, so the reply
		// branches for this request do not dismiss one.
		case R.id.register_btn_phone_verification_UyTextView:
			String userTelStr = userMobile.getText().toString();
			if("".equals(userTelStr)){
				ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.toast_text_user_name_blank));
				break;	
			}else{
				RequestParams params = new RequestParams();
				params.put("m", "json");
				params.put("a", "verification");
				params.put("tel", userMobile.getText().toString());
				HttpRequestUtil.get("http://appstore.example/api.php", params, new MeshrepAppStoreJSONHandler(this));
				//回收输入键盘
				InputMethodManager inm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard using the clicked view's window token, so the toast that
				// follows is not covered.
				inm.hideSoftInputFromWindow(v.getWindowToken(), 0);//回收键盘
				break;			
			}
		// Checks run in order and the first failure stops with its toast: number, then code, then
		// passwords.
		case R.id.register_page_phone_btn_register_UyTextView:
			if("".equals(userMobile.getText().toString())){
				ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.toast_text_user_name_blank));
				break;
			}else if("".equals(mobileVerificationCode.getText().toString())){
				ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.toast_text_verification_blank));
				break;
			}else if("".equals(mobileUserPass1.getText().toString())&&"".equals(mobileUserPass2.getText().toString())){
				ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.toast_text_password_blank));
				break;
			}else if(!mobileUserPass1.getText().toString().equals(mobileUserPass2.getText().toString())){
				ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.toast_text_password_dont_same));
				break;
			}else if(mobileUserPass1.getText().toString().length()<6){
				ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.toast_text_user_password_less));
				break;
			}else{
				RequestParams params = new RequestParams();
				params.put("m", "json");
				params.put("a", "register");
				params.put("tel", userMobile.getText().toString());
				params.put("password", mobileUserPass1.getText().toString());
				params.put("code", mobileVerificationCode.getText().toString());
				// Posts asynchronously and shows the loading page over the form until
				// returnParseJSON or onError restores it.
				HttpRequestUtil.post("https://appstore.example/api.php", params, new MeshrepAppStoreJSONHandler(this));
				initContentPage(R.id.register_page_phone_main_content_LinearLayout);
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
			// "error" and "ok" answer the verification GET. Toasts only, because no loading page
			// was opened for that request.
			if(jsonArray.getString(0).equals("error")){
				//手机号未注册
				ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.toast_text_verification_unregistered));
				
			}else if(jsonArray.getString(0).equals("ok")){
				//验证码发送成功
				ToastUtils.show(getActivity(), getString(R.string.icon_correct), getString(R.string.toast_text_verification_success));
				// Starts a 60-second lock on the code button. A second "ok" while it is counting
				// is ignored by the enabled check inside.
				verificationBtnDownCount(60);
			}else if(jsonArray.getString(0).equals("3")){
				dismissLoadingPage();
				showContentPage();
				ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.toast_text_phone_number_registered));
			}else if(jsonArray.getString(0).equals("4")){
				dismissLoadingPage();
				showContentPage();
				ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.toast_text_verification_error));
			}else if(jsonArray.getString(0).equals("5")){
				dismissLoadingPage();
				showContentPage();
				ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.toast_text_phone_number_registered));
			}else if(jsonArray.getString(0).equals("0")){
				//失败
				dismissLoadingPage();
				showContentPage();
				ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.text_error));
			}else{	
				//注册成功，转到用户界面
				//记录下User ID
				PreferencesUtils.putString(getActivity(), "user_id", jsonArray.getString(0));
				PreferencesUtils.putString(getActivity(), "user_pass", new Md5FileNameGenerator().generate(mobileUserPass1.getText().toString()));
				
				if(OTHER_FLAG){
					getActivity().finish();
				}else{
					// Unlike the email flow, the user id is also passed to makeIntent.
					startActivity(UserActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.UserActivity",jsonArray.getString(0)));
					getActivity().finish();
				}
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


	@Override
	public void onError() {
		try{
			dismissLoadingPage();
			showContentPage();
			ToastUtils.show(getActivity(), getString(R.string.icon_warning), getString(R.string.toast_text_network_error));
			// A failed request of either kind re-enables the code button, restores its label and
			// stops any running countdown.
			mobileBtnVerification.setEnabled(true);
			mobileBtnVerification.setText(getString(R.string.text_verification_code));
			if(timer != null){
				timer.cancel();
			}
		}catch(IllegalStateException e){
			e.printStackTrace();	
		}
	}


	@Override
	public void onFinish() {
		
	}

	/**
	 * Shows a countdown on the code button starting at progressTime seconds. When the button is
	 * already disabled, nothing happens, so overlapping countdowns cannot start.
	 */
	private void verificationBtnDownCount(int progressTime){
		if(mobileBtnVerification.isEnabled()){
			//设置为不可操作
			mobileBtnVerification.setEnabled(false);
			myHandler = new Handler(){
				@Override
				public void handleMessage(android.os.Message msg) {
					// The message carries the remaining seconds; the same value fills the label's
					// format string.
					int num = (Integer) msg.obj;
					mobileBtnVerification.setText(String.format(getString(R.string.text_verification_registering), msg.obj));
					// At zero the button is re-enabled with its normal label and the timer stops.
					// The label therefore reads 60, 59 … 0, which is 61 ticks over about 60
					// seconds.
					if(num<=0){
						mobileBtnVerification.setEnabled(true);
						mobileBtnVerification.setText(getString(R.string.text_verification_code));
						timer.cancel();
					}
					super.handleMessage(msg);
				}
			};
			
			// Any earlier timer is stopped before being replaced, so only one task ever posts
			// ticks.
			if(timer!=null){
				timer.cancel();
			}
			
			timer= new Timer();
			// maxTime must be set before scheduling, because the first tick runs at once with no
			// delay.
			maxTime = progressTime;
			//开始计时
			TimerTask task = new TimerTask(){
				@Override
				public void run() {
				
					// Sends the current value before decrementing, so the first label shows
					// progressTime itself.
					final android.os.Message message = new android.os.Message();
					message.obj = maxTime;
					myHandler.sendMessage(message);
					
					--maxTime;
		
				}				
			};
			// The task runs immediately and then every 1000 ms until a cancel call stops it.
			timer.schedule(task,0,1000);
		}
	}
	
	//取消计时器
	@Override
	public void onDestroy(){
		// Cancels the countdown so the timer thread stops posting to a handler that touches views
		// of a destroyed fragment.
		if(timer != null){
			timer.cancel();
			this.getFragmentManager().beginTransaction().addToBackStack(null);	
		}

		super.onDestroy();
	}
	
}
