/*
 * Responds to taps on a download button by reading the button's download id and state, then
 * picking one action. It can start a download, send the user to login, ask the server about
 * binding or purchase, pause, resume or restart a download through DownloadManager, or install or
 * open the finished file. The clicked button is kept in downButton, and the asynchronous HTTP
 * callbacks read that field when they complete. The loading dialog and the purchase dialog are
 * each built on first use and reused after that. getBindNumberRequest must fill bindNumber before
 * the purchase dialog's confirm button sends it to the server as "tel".
 */
package com.lantafen.meshrep.appmarket.Listeners;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lantafen.LantafenDialogBuilder.BaseDialog;
import com.lantafen.LantafenDialogBuilder.DialogBuilder;
import com.lantafen.meshrep.appmarket.Activities.LoginActivity;
import com.lantafen.meshrep.appmarket.Enums.Enums;
import com.lantafen.meshrep.appmarket.PackageHelper.PackageUtil;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.CommonUtil;
import com.lantafen.meshrep.appmarket.Util.DataBaseColumnIds;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;
import com.lantafen.meshrep.appmarket.Util.ToastUtils;
import com.lantafen.meshrep.appmarket.Widgets.DownLoadButton;
import com.lantafen.providers.DownloadManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadButtonOnClickListener  implements View.OnClickListener
{
    private static final String TAG = DownLoadButtonOnClickListener.class.getSimpleName();

    /**
     * Shared by every download started from this listener. Pause, resume and restart use the same
     * instance.
     */
    DownloadManager downloadManager = null;
    /**
     * userId and userPass are read once, in the constructor. A login made after that is not seen
     * by this instance. Each login check compares these fields against the defaults "0" and " ".
     */
    String userId = null;
    String userPass = null;
    /**
     * Filled by a successful getBindNumberRequest reply and sent as "tel" by the purchase dialog's
     * confirm button. It stays null until that reply arrives.
     */
    private String bindNumber = null;




    /**
     * Copied from the clicked button on every click. A value of 0 means no download has been
     * enqueued for that button.
     */
    private  long downID = 0;
    private Context context = null;
    /**
     * Loading dialog, built on the first showloadingDialog call and reused for later requests.
     */
    private  Dialog dialog = null;
    /**
     * Built once in purchaseVerificationDialog and shown again on later calls, so its layout and
     * buttons are created only once.
     */
    private Dialog purchaseDialog = null;
    private BaseDialog.Builder builder = null;
    private LayoutInflater mInflater = null;
    private static final int REQUESTCODE = 1;
    /**
     * Holds the most recently clicked button. The network callbacks act on this field, not on the
     * view that started the request.
     */
    private DownLoadButton downButton = null;


    /**
     * Caches the services and credentials that onClick and the request methods use.
     */
    public DownLoadButtonOnClickListener(Context context)
    {
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        builder = new BaseDialog.Builder(context);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        downloadManager = new DownloadManager(this.context.getContentResolver(), this.context.getPackageName());
        // The defaults "0" and " " are the exact values onClick treats as "not logged in".
        userId =  PreferencesUtils.getString(context, "user_id", "0");
        userPass = PreferencesUtils.getString(context, "user_pass", " ");
    }

    /**
     * Reads the current status of one download from the download provider. It uses a separate
     * DownloadManager with access to all downloads and filters by id. It returns -1 when no row
     * exists, so callers comparing against real status constants then do nothing.
     */
    private int getStatusfromDB(long downId)
    {
        int status;
        DownloadManager mDownloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
        mDownloadManager.setAccessAllDownloads(true);
        DownloadManager.Query q = new DownloadManager.Query().setFilterById(downId);
        Cursor cursor = mDownloadManager.query(q);
        try
        {
            // The finally block closes the cursor on the early -1 return as well as on the normal
            // path.
            int count = cursor.getCount();
            if (count <= 0)
            {
                return -1;
            }
            cursor.moveToFirst();
            // The status is read by the fixed column index from DataBaseColumnIds, so it depends
            // on the query's column order.
            status = cursor.getInt(DataBaseColumnIds.mStatusColumnId);
        }
        finally
        {
            cursor.close();
        }
        return  status;
    }
    /**
     * The action depends first on whether the button holds a download id, and then on its state
     * value.
     */
    @Override
    public void onClick(View v) {
        // The cast requires every view using this listener to be a DownLoadButton. The null check
        // only covers a null view.
        downButton = (DownLoadButton)v;
        if(downButton != null)
        {
            downID = downButton.getDownID();
            // No download enqueued yet: the choice is between opening, uninstalling or starting a
            // download.
            if(downID == 0)
            {
                // In state 32, the install status is checked with version 0. NOT_INSTALLED and any
                // other result move the button to 64, UPDATE moves it to 128, and INSTALLED
                // launches the app.
                if(downButton.getState() == 32)
                {
                    Enums.appStatus state =   PackageUtil.appInstalledOrNot(downButton.getPackageName(),0,context);

                    switch (state)
                    {
                        case NOT_INSTALLED:
                            downButton.setState(64);
                            break;
                        case INSTALLED:
                            PackageUtil.StartApp(downButton.getPackageName(), context);
                            break;
                        case UPDATE:
                            downButton.setState(128);
                            break;
                        default:
                            downButton.setState(64);
                    }
                }
                else if(downButton.getState() == 256)
                {
                    // Opens the system uninstall screen for the button's package, using a
                    // "package:" URI.
                    Intent mIntent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", downButton.getPackageName(), null ));
                    context.startActivity(mIntent);
                }
                else
                {
                    // A button with a URL is downloaded, directly or after login. A button without
                    // a URL goes through the bind-number and purchase-verification flow.
                    String url = downButton.getDownLoadUrl();
                    if (url != null)
                    {
                        // Takes the text after the last '.' in the URL path, in lower case. For
                        // example, "/files/App.APK" gives "apk" and "/get.php" gives "php". With
                        // no dot, lastIndexOf gives -1 and the whole path is used.
                        int index = Uri.parse(url).getPath().lastIndexOf('.');
                        String fileExtension = Uri.parse(url).getPath().substring(index+1).toLowerCase();

                        // A non-php URL is enqueued as it is, without a login. A php URL needs
                        // credentials and is passed through CommonUtil.makeDownloadUrl first.
                        if (!fileExtension.equals("php"))
                        {
                            // The returned download id is stored on the button, so the next click
                            // goes to the download-control branch.
                            downButton.setDownID(startDownload(url,downloadManager,downButton.getAppName(),downButton.getIconUrl(),downButton.getAppId()));
                            downButton.setState(1);
                        }
                        else
                        {
                            if(userId.equals("0") || userPass.equals(" "))
                            {
                                context.startActivity(LoginActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.LoginActivity",true));
                            }
                            else {
                                downButton.setDownID(startDownload(CommonUtil.makeDownloadUrl(context,downButton.getDownLoadUrl()),downloadManager,downButton.getAppName(),downButton.getIconUrl(),downButton.getAppId()));
                                downButton.setState(1);
                            }

                        }
                    }
                    else
                    {
                            // No URL: after the login check, the bind number is fetched. Its reply
                            // opens the purchase verification dialog.
                            if(userId.equals("0") || userPass.equals(" "))
                            {
                                context.startActivity(LoginActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.LoginActivity",true));
                            }
                            else
                            {
                                getBindNumberRequest();
                            }


                    }
                }

            }
            else
                {
                    // A download id exists and the state is 128. Free apps are downloaded again
                    // once logged in. Paid apps are checked with the server first.
                    if(downButton.getState() == 128)
                    {
                        if(downButton.isFree())
                        {
                            if(userId.equals("0") || userPass.equals(" "))
                            {
                                context.startActivity(LoginActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.LoginActivity",true));

                            }
                            else {
                                downButton.setDownID(startDownload(CommonUtil.makeDownloadUrl(context, downButton.getDownLoadUrl()), downloadManager, downButton.getAppName(), downButton.getIconUrl(), downButton.getAppId()));
                                downButton.setState(1);
                            }
                        }
                        else
                        {
                            if(userId.equals("0") || userPass.equals(" "))
                            {
                                context.startActivity(LoginActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.LoginActivity",true));
                            }
                            else
                            {
                                isAppPurchasedRequest();
                            }

                        }

                    }
                    else
                    {
                        // All other states are compared against DownloadManager status constants
                        // and 32.
                        switch(downButton.getState())
                        {
                            case DownloadManager.STATUS_PENDING:
                            case DownloadManager.STATUS_RUNNING:
                                // The provider's status is read again before pausing, because the
                                // button's state can be stale. If the row is missing or in another
                                // status, the click does nothing.
                                final int statusBeforePause = getStatusfromDB(downID);
                                if (statusBeforePause == DownloadManager.STATUS_RUNNING || statusBeforePause == DownloadManager.STATUS_PENDING)
                                {
                                    downloadManager.pauseDownload(downID);
                                    downButton.setState(DownloadManager.STATUS_PAUSED);
                                }
                                break;
                            case DownloadManager.STATUS_PAUSED:
                                // Resumes only when the provider still reports the download as
                                // paused.
                                int statusBeforeResume = getStatusfromDB(downID);
                                if ((statusBeforeResume == DownloadManager.STATUS_PAUSED))
                                {
                                    downloadManager.resumeDownload(downID);
                                    downButton.setState(DownloadManager.STATUS_RUNNING);
                                }
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                // The file's MIME type decides between installing an APK and
                                // opening the file in another app.
                                String mimeType  = CommonUtil.getMimeType(context, downID);
                                if ("application/octet-stream".equals(mimeType))
                                {
                                    // With a package name, the app is checked against the button's
                                    // version code. If already installed, the button goes back to
                                    // state 32 and the app starts. Otherwise the downloaded file
                                    // at the local URI is installed.
                                    if(downButton.getPackageName() != null)
                                    {
                                        Uri apkUri = Uri.parse(downButton.getLocalUri());

                                        if((PackageUtil.appInstalledOrNot(downButton.getPackageName(),downButton.getVersionCode(),context)) == Enums.appStatus.INSTALLED)
                                        {
                                            downButton.setState(32);
                                            PackageUtil.StartApp(downButton.getPackageName(),context);
                                        }
                                        else {
                                            PackageUtil.InstallApk(apkUri,context);
                                        }
                                    }
                                    else
                                    {
                                        // Without a package name there is nothing to check or
                                        // launch, so only a warning toast is shown.
                                        ToastUtils.show(context,context.getString(R.string.icon_warning),context.getString(R.string.toast_text_installation_error));
                                    }

                                } else
                                    {
                                    // Any other MIME type opens a chooser for the local file. If
                                    // no app can handle it, the error is only printed and the user
                                    // sees nothing.
                                    Intent LaunchIntent = new Intent(Intent.ACTION_VIEW);
                                    LaunchIntent.setDataAndType(Uri.parse(downButton.getLocalUri()), mimeType);
                                    try
                                    {
                                        context.startActivity(Intent.createChooser(LaunchIntent, null));
                                    }
                                    catch (ActivityNotFoundException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case DownloadManager.STATUS_FAILED:
                                // Restarts the download when the provider reports it as failed or
                                // successful. After that the button shows pending.
                                int statusBeforeRestart = getStatusfromDB(downID);
                                if ((statusBeforeRestart == DownloadManager.STATUS_FAILED || statusBeforeRestart == DownloadManager.STATUS_SUCCESSFUL))
                                {
                                    downloadManager.restartDownload(downID);
                                    downButton.setState(DownloadManager.STATUS_PENDING);
                                }
                                break;
                            // State 32 with a download id launches the app without checking its
                            // install status.
                            case 32:
                                PackageUtil.StartApp(downButton.getPackageName(),context);
                                break;
                            default:
                                Log.e(TAG, "unExpected status");
                        }
                    }
            }
        }
    }

    /**
     * Asks the server whether the logged-in user has bought the app (a=isbuy with userid and
     * appid), with up to 10 retries and a 5000 ms timeout. A JSON object reply with DOWNLOADURL
     * starts the download. Any JSON array reply ends with a warning toast.
     */
    private void isAppPurchasedRequest()
    {
        showloadingDialog();
        RequestParams localRequestParams = new RequestParams();
        localRequestParams.put("m", "json");
        localRequestParams.put("a", "isbuy");
        localRequestParams.put("userid", userId);
        localRequestParams.put("appid", String.valueOf(downButton.getAppId()));
        AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
        localAsyncHttpClient.setMaxRetriesAndTimeout(10, 5000);
        localAsyncHttpClient.get("http://appmarket.example/api.php",
                localRequestParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONArray response) {
                        super.onSuccess(response);
                        // The raw array text is compared. An empty array shows the "not purchased"
                        // message, and every other array, including the one matched next, shows
                        // the generic error.
                        if ("[]".equals(response.toString())) {
                            dimissloadingDialog();
                            ToastUtils.show(
                                    context,
                                    context.getString(R.string.icon_warning),
                                    context.getString(R.string.text_you_did_not_but_is_app));
                        } else if ("[\"001\"]".equals(response.toString())) {
                            dimissloadingDialog();
                            ToastUtils.show(context,
                                    context.getString(R.string.icon_warning),
                                    context.getString(R.string.text_error));
                        } else {
                            dimissloadingDialog();
                            ToastUtils.show(context,
                                    context.getString(R.string.icon_warning),
                                    context.getString(R.string.text_error));
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        // A reply without DOWNLOADURL throws JSONException, which is only printed.
                        // The loading dialog is already dismissed by then, and no download starts.
                        dimissloadingDialog();
                        try {
                            String downUrl = response.getString("DOWNLOADURL");
                            downButton.setDownID(startDownload(CommonUtil.makeDownloadUrl(context, downUrl),downloadManager,downButton.getAppName(),downButton.getIconUrl(),downButton.getAppId()));
                            downButton.setState(1);
                            dimissloadingDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        super.onSuccess(response);
                    }

                    // Both failure overloads dismiss the loading dialog and show the same error
                    // toast.
                    @Override
                    public void onFailure(Throwable e, JSONArray errorResponse) {
                        super.onFailure(e, errorResponse);
                        dimissloadingDialog();
                        ToastUtils.show(context,
                                context.getString(R.string.icon_warning),
                                context.getString(R.string.text_error));
                    }

                    @Override
                    public void onFailure(Throwable error, JSONObject errorResponse) {
                        super.onFailure(error, errorResponse);
                        dimissloadingDialog();
                        ToastUtils.show(context,
                                context.getString(R.string.icon_warning),
                                context.getString(R.string.text_error));
                    }

                });
    }

    /**
     * Fetches the phone number bound to the user's account (a=bindphone) and then opens the
     * purchase verification dialog. An empty array means no bound account. A JSON object reply
     * closes the loading dialog and nothing else.
     */
    private void getBindNumberRequest()
    {
        showloadingDialog();
        RequestParams localRequestParams = new RequestParams();
        localRequestParams.put("m", "json");
        localRequestParams.put("a", "bindphone");
        localRequestParams.put("userid", userId);
        localRequestParams.put("appid", String.valueOf(downButton.getAppId()));
        AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
        localAsyncHttpClient.setMaxRetriesAndTimeout(10, 5000);
        localAsyncHttpClient.get("http://appmarket.example/api.php",
                localRequestParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONArray response) {
                        super.onSuccess(response);
                        if ("[]".equals(response.toString())) {
                            dimissloadingDialog();
                            ToastUtils.show(
                                    context,
                                    context.getString(R.string.icon_warning),
                                    context.getString(R.string.text_no_binded_account));
                        } else if ("[\"001\"]".equals(response.toString())) {
                            dimissloadingDialog();
                            ToastUtils.show(context,
                                    context.getString(R.string.icon_warning),
                                    context.getString(R.string.text_error));
                        } else {
                            try {
                                dimissloadingDialog();
                                // Only the first array element is read. Its BINDID becomes
                                // bindNumber, which must be set before purchaseVerificationDialog
                                // is opened.
                                JSONObject jo = response.getJSONObject(0);
                                bindNumber = jo.getString("BINDID");
                                purchaseVerificationDialog();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        dimissloadingDialog();
                        super.onSuccess(response);
                    }

                    @Override
                    public void onFailure(Throwable e, JSONArray errorResponse) {
                        super.onFailure(e, errorResponse);
                        dimissloadingDialog();
                        ToastUtils.show(context,
                                context.getString(R.string.icon_warning),
                                context.getString(R.string.text_error));
                    }

                    @Override
                    public void onFailure(Throwable error, JSONObject errorResponse) {
                        super.onFailure(error, errorResponse);
                        dimissloadingDialog();
                        ToastUtils.show(context,
                                context.getString(R.string.icon_warning),
                                context.getString(R.string.text_error));
                    }

                });
    }

    /**
     * Builds and enqueues a provider request and returns the new download id, which callers store
     * with setDownID. The description field carries the icon URL rather than text.
     */
    private long startDownload(String downLoadUrl,DownloadManager downloadManager,String appTitle,String iconUri,int appId)
    {
        Uri srcUri = Uri.parse(downLoadUrl);
        DownloadManager.Request request = new DownloadManager.Request(srcUri);
        request.setTitle(appTitle);
        request.setDescription(iconUri);
        request.setAppId(appId);
        // Relative path "meshrep/downloads". Its string form is passed as the public-directory
        // name for the destination.
        File f = new File("meshrep" + File.separator + "downloads");
        if (!f.exists())
        {
            f.setWritable(true);
            f.mkdirs();
        }
        request.setDestinationInExternalPublicDir(f.toString(), "/");
        return downloadManager.enqueue(request);
    }

    /**
     * Shows the dialog where the user types a verification code for a paid app. It is built once,
     * and later calls only show it again. The confirm button sends a=buyverification with
     * tel=bindNumber, appid and the typed code.
     */
    private void purchaseVerificationDialog()
    {
        if (purchaseDialog != null)
        {
            purchaseDialog.show();
        }
        else
        {
            DialogBuilder customContentBuilder = new DialogBuilder(context) {
                @Override
                public Dialog build() {
                    // Uses the shared builder field. Because purchaseDialog is cached, build runs
                    // only once, and the buttons are not added twice.
                    builder.setTitle(R.string.text_dialog_app_purchase);
                    builder.setContentView(mInflater.inflate(R.layout.custom_content, null));
                    builder.addButton(context.getString(R.string.dialog_text_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the code field on cancel, so the next time the dialog opens
                            // the field is empty.
                            purchaseDialog.dismiss();
                            EditText edittext = (EditText) builder.getmContentView()
                                    .findViewById(R.id.verification_field_EditText);
                            edittext.setText(null);
                        }
                    });
                    builder.addButton(context.getString(R.string.dialog_text_confirm), new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            // The code field is looked up in the builder's content view on each
                            // confirm, so it reads the text currently shown.
                            EditText edittext = (EditText) builder.getmContentView()
                                    .findViewById(R.id.verification_field_EditText);
                            showloadingDialog();
                            RequestParams localRequestParams = new RequestParams();
                            localRequestParams.put("m", "json");
                            localRequestParams.put("a", "buyverification");
                            localRequestParams.put("tel", bindNumber);
                            localRequestParams.put("appid", String.valueOf(downButton.getAppId()));
                            localRequestParams.put("code", edittext.getText().toString());
                            AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
                            localAsyncHttpClient.setMaxRetriesAndTimeout(10, 5000);
                            localAsyncHttpClient.get("http://appmarket.example/api.php",
                                    localRequestParams, new JsonHttpResponseHandler() {
                                        @Override
                                        public void onFailure(Throwable error, JSONObject errorResponse) {
                                            super.onFailure(error, errorResponse);
                                            dimissloadingDialog();
                                            ToastUtils.show(context,
                                                    context.getString(R.string.icon_warning),
                                                    context.getString(R.string.text_error));
                                        }

                                        @Override
                                        public void onFailure(Throwable e, JSONArray errorResponse) {
                                            super.onFailure(e, errorResponse);
                                            dimissloadingDialog();
                                            ToastUtils.show(context,
                                                    context.getString(R.string.icon_warning),
                                                    context.getString(R.string.text_error));
                                        }

                                        @Override
                                        public void onSuccess(JSONArray response) {
                                            super.onSuccess(response);
                                            try {
                                                // Only the first element of an array reply is
                                                // checked. Only the matching value dismisses the
                                                // loading dialog and shows an error.
                                                String str = response.getString(0);
                                                if ("001".equals(str)) {
                                                    dimissloadingDialog();
                                                    ToastUtils.show(
                                                            context,
                                                            context.getString(R.string.icon_warning),
                                                            context.getString(R.string.text_error));
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void onSuccess(JSONObject response) {
                                            super.onSuccess(response);
                                            // An object reply with DOWNLOADURL enqueues the
                                            // download, moves the button to state 1 and then
                                            // dismisses the loading dialog.
                                            try {
                                                String downUrl = response
                                                        .getString("DOWNLOADURL");
                                                downButton.setDownID(startDownload(CommonUtil.makeDownloadUrl(context,downUrl),downloadManager,downButton.getAppName(),downButton.getIconUrl(),downButton.getAppId()));
                                                downButton.setState(1);
                                                dimissloadingDialog();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                            // The verification dialog closes and its field clears as soon as the
                            // request is sent. The loading dialog stays up until a callback
                            // dismisses it.
                            purchaseDialog.dismiss();
                            edittext.setText(null);

                        }
                    });
                    return builder.create();
                }
            };
            purchaseDialog = customContentBuilder.build();
            purchaseDialog.show();
        }
    }

    /**
     * Builds the loading dialog from DialogBuilder's own builder, with no title and the loading
     * layout. It is built on first use and reused after that.
     */
    private void showloadingDialog()
    {
        if(dialog != null)
        {
            dialog.show();
        }
        else
        {
            DialogBuilder withoutBtn = new DialogBuilder(context) {
                @Override
                public Dialog build() {
                    mBuilder.setTitle(null);
                    mBuilder.setContentView(mInflater.inflate(R.layout.temp_dialog_loading, null));
                    return mBuilder.create();
                }
            };
            dialog = withoutBtn.build();
            dialog.show();
        }

    }

    /**
     * Does nothing if the loading dialog was never created, so callbacks can call it whatever
     * happened before.
     */
    private void dimissloadingDialog()
    {
        if(dialog != null)
        {
            dialog.dismiss();
        }
    }


}
