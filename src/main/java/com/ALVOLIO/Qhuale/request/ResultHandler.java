/*
 * Dispatches numbered requests on the thread of the Looper this handler was created with. Each
 * message code selects one request class, which is created, given msg.obj as its Context and the
 * bundle string result as its key, then started. That string lands in a field whose name differs
 * by class (certKey, certification, token, password and others), but it is the same value every
 * time. Code 18 is the exception: it builds and uploads the U1301 feedback request itself from
 * AppConfig fields instead of starting a task. Codes without a case are only logged.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.Tools.MultipartUploader;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.model.UploadFile;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        // Every code is logged before dispatch, including codes that no case handles.
        AppUtils.logDebug("PDA", "key--->" + msg.what);
        switch (msg.what) {
            // Precondition for every case: msg.obj must be a Context, or the cast throws out of
            // handleMessage; a missing result string leaves the task's key field null.
            case 0:
                // Login: the result string becomes the key that encrypts the token in the U1006
                // certification, and the replies go to WXEntryActivity.pointsHandler.
                LoginResultTask loginResultTask = new LoginResultTask();
                loginResultTask.result = msg.getData().getString("result");
                loginResultTask.context = (Context) msg.obj;
                loginResultTask.start();
                break;
            case 1:
                // A new task is created for each message, so two messages with the same code start
                // two independent requests.
                AdFetchTask adFetchTask = new AdFetchTask();
                adFetchTask.certKey = msg.getData().getString("result");
                adFetchTask.context = (Context) msg.obj;
                adFetchTask.start();
                break;
            case 2:
                // PersonalInfoUpdateTask takes the string as certification; the sibling cases
                // differ only in class and field name.
                PersonalInfoUpdateTask personalInfoUpdateTask = new PersonalInfoUpdateTask();
                personalInfoUpdateTask.context = (Context) msg.obj;
                personalInfoUpdateTask.certification = msg.getData().getString("result");
                personalInfoUpdateTask.start();
                break;
            case 3:
                // ChangePasswordRequest takes the string as certificationKey.
                ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
                changePasswordRequest.context = (Context) msg.obj;
                changePasswordRequest.certificationKey = msg.getData().getString("result");
                changePasswordRequest.start();
                break;
            case 4:
                // Codes 4 and 9 both take the string as certKey, and code 7 takes it as token.
                PointQueryTask pointQueryTask = new PointQueryTask();
                pointQueryTask.context = (Context) msg.obj;
                pointQueryTask.certKey = msg.getData().getString("result");
                pointQueryTask.start();
                break;
            case 5:
                // TodayAdListTask takes the string as certKey; MonthPointsTask at code 6 takes it
                // as certification.
                TodayAdListTask todayAdListTask = new TodayAdListTask();
                todayAdListTask.context = (Context) msg.obj;
                todayAdListTask.certKey = msg.getData().getString("result");
                todayAdListTask.start();
                break;
            case 6:
                MonthPointsTask monthPointsTask = new MonthPointsTask();
                monthPointsTask.context = (Context) msg.obj;
                monthPointsTask.certification = msg.getData().getString("result");
                monthPointsTask.start();
                break;
            case 7:
                PointHistoryTask pointHistoryTask = new PointHistoryTask();
                pointHistoryTask.context = (Context) msg.obj;
                pointHistoryTask.token = msg.getData().getString("result");
                pointHistoryTask.start();
                break;
            case 8:
                // LogoutTask gets the same context and key as every other task; nothing in this
                // handler clears session state itself.
                LogoutTask logoutTask = new LogoutTask();
                logoutTask.context = (Context) msg.obj;
                logoutTask.certKey = msg.getData().getString("result");
                logoutTask.start();
                break;
            case 9:
                PointExchangeTask pointExchangeTask = new PointExchangeTask();
                pointExchangeTask.context = (Context) msg.obj;
                pointExchangeTask.certKey = msg.getData().getString("result");
                pointExchangeTask.start();
                break;
            case 10:
                // Codes 10 and 45 start the same PointReportRequest with identical setup, so
                // either code sends the same request.
                PointReportRequest pointReportRequest = new PointReportRequest();
                pointReportRequest.context = (Context) msg.obj;
                pointReportRequest.password = msg.getData().getString("result");
                pointReportRequest.start();
                break;
            case 11:
                LockAdRefreshRequest lockAdRefreshRequest = new LockAdRefreshRequest();
                lockAdRefreshRequest.context = (Context) msg.obj;
                // passwordHash here, and password, passHash and certificate further down, all
                // receive the same bundle result string that other cases store as certKey; the
                // field name follows each class.
                lockAdRefreshRequest.passwordHash = msg.getData().getString("result");
                lockAdRefreshRequest.start();
                break;
            case 12:
                ContactInfoRequest contactInfoRequest = new ContactInfoRequest();
                contactInfoRequest.context = (Context) msg.obj;
                contactInfoRequest.password = msg.getData().getString("result");
                contactInfoRequest.start();
                break;
            case 13:
                // Codes 13 and 21 both take the string as certificationKey for the APK list and
                // installed-APK requests.
                ApkListRequest apkListRequest = new ApkListRequest();
                apkListRequest.context = (Context) msg.obj;
                apkListRequest.certificationKey = msg.getData().getString("result");
                apkListRequest.start();
                break;
            case 14:
                // IdxReportTask takes the string as token.
                IdxReportTask idxReportTask = new IdxReportTask();
                idxReportTask.context = (Context) msg.obj;
                idxReportTask.token = msg.getData().getString("result");
                idxReportTask.start();
                break;
            case 15:
                // PointRequest takes the string as certificationKey.
                PointRequest pointRequest = new PointRequest();
                pointRequest.context = (Context) msg.obj;
                pointRequest.certificationKey = msg.getData().getString("result");
                pointRequest.start();
                break;
            case 17:
                // ShareContentTask takes the string as certKey.
                ShareContentTask shareContentTask = new ShareContentTask();
                shareContentTask.context = (Context) msg.obj;
                shareContentTask.certKey = msg.getData().getString("result");
                shareContentTask.start();
                break;
            case 18:
                // U1301 is sent directly; error.jpg is attached only while AppConfig.suggestHasPicture is set
                try {
                    // Body: {code: U1301, info: {uid, pidx, category, doc plus device fields},
                    // certification: token encrypted with result}, encrypted with the sysInfo key,
                    // the same scheme LoginResultTask uses.
                    JSONObject report = new JSONObject();
                    report.put("code", "U1301");
                    JSONObject info = new JSONObject();
                    info.put("uid", UserSession.getInstance().getUserId());
                    // pidx, category and doc come from static AppConfig fields, so the sender must
                    // set them before posting code 18.
                    info.put("pidx", AppConfig.suggestPidx);
                    info.put("category", AppConfig.suggestCategory);
                    info.put("doc", AppConfig.suggestText);

                    JSONObject infoObject = JsonBodyBuilder.addDeviceInfo(info, (Context) msg.obj);
                    report.put("info", infoObject);
                    String result = msg.getData().getString("result");
                    report.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), result));
                    String request = report.toString();
                    request = DesCipher.encrypt(request, sysInfo.getEncKey());
                    // The encrypted body travels as the form field request, next to the optional
                    // file part.
                    Map<String, String> params = new HashMap<>();
                    params.put("request", request);
                    AppUtils.logDebug("Date", "U1301 info--->" + report.toString());
                    UploadFile uploadFile;
                    // The picture is read from tempDir/error.jpg, and nothing here checks that the
                    // file exists; without a picture, uploadMultipart receives null for the file.
                    if (AppConfig.suggestHasPicture) {
                        uploadFile = new UploadFile(new File(FilePaths.tempDir + "/error.jpg"), "file", "file");
                    } else {
                        uploadFile = null;
                    }
                    MultipartUploader.uploadMultipart(params, uploadFile);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 19:
                // Codes 19 and 20 both take the string as token for the suggestion page and list
                // tasks.
                SuggestPageTask suggestPageTask = new SuggestPageTask();
                suggestPageTask.context = (Context) msg.obj;
                suggestPageTask.token = msg.getData().getString("result");
                suggestPageTask.start();
                break;
            case 20:
                SuggestListTask suggestListTask = new SuggestListTask();
                suggestListTask.context = (Context) msg.obj;
                suggestListTask.token = msg.getData().getString("result");
                suggestListTask.start();
                break;
            case 21:
                InstalledApkRequest installedApkRequest = new InstalledApkRequest();
                installedApkRequest.context = (Context) msg.obj;
                installedApkRequest.certificationKey = msg.getData().getString("result");
                installedApkRequest.start();
                break;
            case 22:
                // SettingInfoTask takes the string as certKey.
                SettingInfoTask settingInfoTask = new SettingInfoTask();
                settingInfoTask.context = (Context) msg.obj;
                settingInfoTask.certKey = msg.getData().getString("result");
                settingInfoTask.start();
                break;
            case 23:
                // Codes 23 to 29 start classes from the ShuangSeQiu request package, written with
                // full names because they are not imported; their key fields alternate between
                // certification and certKey.
                com.ALVOLIO.Qhuale.ShuangSeQiu.request.DrawRulesRequest drawRulesRequest = new com.ALVOLIO.Qhuale.ShuangSeQiu.request.DrawRulesRequest();
                drawRulesRequest.context = (Context) msg.obj;
                drawRulesRequest.certification = msg.getData().getString("result");
                drawRulesRequest.start();
                break;
            case 24:
                com.ALVOLIO.Qhuale.ShuangSeQiu.request.CurrentNumberRequest currentNumberRequest = new com.ALVOLIO.Qhuale.ShuangSeQiu.request.CurrentNumberRequest();
                currentNumberRequest.context = (Context) msg.obj;
                currentNumberRequest.certification = msg.getData().getString("result");
                currentNumberRequest.start();
                break;
            case 25:
                com.ALVOLIO.Qhuale.ShuangSeQiu.request.HelpRequest helpRequest = new com.ALVOLIO.Qhuale.ShuangSeQiu.request.HelpRequest();
                helpRequest.context = (Context) msg.obj;
                helpRequest.certKey = msg.getData().getString("result");
                helpRequest.start();
                break;
            case 26:
                com.ALVOLIO.Qhuale.ShuangSeQiu.request.RecentDrawsRequest recentRequest = new com.ALVOLIO.Qhuale.ShuangSeQiu.request.RecentDrawsRequest();
                recentRequest.context = (Context) msg.obj;
                recentRequest.certification = msg.getData().getString("result");
                recentRequest.start();
                break;
            case 27:
                com.ALVOLIO.Qhuale.ShuangSeQiu.request.RankRequest rankRequest = new com.ALVOLIO.Qhuale.ShuangSeQiu.request.RankRequest();
                rankRequest.context = (Context) msg.obj;
                rankRequest.certKey = msg.getData().getString("result");
                rankRequest.start();
                break;
            case 28:
                com.ALVOLIO.Qhuale.ShuangSeQiu.request.BetRequest betRequest = new com.ALVOLIO.Qhuale.ShuangSeQiu.request.BetRequest();
                betRequest.context = (Context) msg.obj;
                betRequest.certKey = msg.getData().getString("result");
                betRequest.start();
                break;
            case 29:
                com.ALVOLIO.Qhuale.ShuangSeQiu.request.MyBetsRequest myBetsRequest = new com.ALVOLIO.Qhuale.ShuangSeQiu.request.MyBetsRequest();
                myBetsRequest.context = (Context) msg.obj;
                myBetsRequest.certification = msg.getData().getString("result");
                myBetsRequest.start();
                break;
            case 30:
                // Codes 30 to 36 do the same for the Kuai api package, with key fields named
                // certificate or certificationKey.
                com.ALVOLIO.Qhuale.Kuai.api.KuaiRuleRequest kuaiRuleRequest = new com.ALVOLIO.Qhuale.Kuai.api.KuaiRuleRequest();
                kuaiRuleRequest.context = (Context) msg.obj;
                kuaiRuleRequest.certificate = msg.getData().getString("result");
                kuaiRuleRequest.start();
                break;
            case 31:
                com.ALVOLIO.Qhuale.Kuai.api.KuaiSaleStatusTask kuaiSaleStatusTask = new com.ALVOLIO.Qhuale.Kuai.api.KuaiSaleStatusTask();
                kuaiSaleStatusTask.context = (Context) msg.obj;
                kuaiSaleStatusTask.certificationKey = msg.getData().getString("result");
                kuaiSaleStatusTask.start();
                break;
            case 32:
                com.ALVOLIO.Qhuale.Kuai.api.KuaiGroupInfoTask kuaiGroupInfoTask = new com.ALVOLIO.Qhuale.Kuai.api.KuaiGroupInfoTask();
                kuaiGroupInfoTask.context = (Context) msg.obj;
                kuaiGroupInfoTask.certificationKey = msg.getData().getString("result");
                kuaiGroupInfoTask.start();
                break;
            case 33:
                com.ALVOLIO.Qhuale.Kuai.api.KuaiSubmitBetRequest kuaiSubmitBetRequest = new com.ALVOLIO.Qhuale.Kuai.api.KuaiSubmitBetRequest();
                kuaiSubmitBetRequest.context = (Context) msg.obj;
                kuaiSubmitBetRequest.certificate = msg.getData().getString("result");
                kuaiSubmitBetRequest.start();
                break;
            case 34:
                com.ALVOLIO.Qhuale.Kuai.api.KuaiHelpRequest kuaiHelpRequest = new com.ALVOLIO.Qhuale.Kuai.api.KuaiHelpRequest();
                kuaiHelpRequest.context = (Context) msg.obj;
                kuaiHelpRequest.certificate = msg.getData().getString("result");
                kuaiHelpRequest.start();
                break;
            case 35:
                com.ALVOLIO.Qhuale.Kuai.api.KuaiMyBetsTask kuaiMyBetsTask = new com.ALVOLIO.Qhuale.Kuai.api.KuaiMyBetsTask();
                kuaiMyBetsTask.context = (Context) msg.obj;
                kuaiMyBetsTask.certificationKey = msg.getData().getString("result");
                kuaiMyBetsTask.start();
                break;
            case 36:
                com.ALVOLIO.Qhuale.Kuai.api.KuaiRankingTask kuaiRankingTask = new com.ALVOLIO.Qhuale.Kuai.api.KuaiRankingTask();
                kuaiRankingTask.context = (Context) msg.obj;
                kuaiRankingTask.certificationKey = msg.getData().getString("result");
                kuaiRankingTask.start();
                break;
            case 37:
                // Codes 37 to 39 start the coin query, exchange and history tasks; the history
                // task takes the string as token and the other two take it as certKey.
                CoinQueryTask coinQueryTask = new CoinQueryTask();
                coinQueryTask.context = (Context) msg.obj;
                coinQueryTask.certKey = msg.getData().getString("result");
                coinQueryTask.start();
                break;
            case 38:
                CoinExchangeTask coinExchangeTask = new CoinExchangeTask();
                coinExchangeTask.context = (Context) msg.obj;
                coinExchangeTask.certKey = msg.getData().getString("result");
                coinExchangeTask.start();
                break;
            case 39:
                CoinHistoryTask coinHistoryTask = new CoinHistoryTask();
                coinHistoryTask.context = (Context) msg.obj;
                coinHistoryTask.token = msg.getData().getString("result");
                coinHistoryTask.start();
                break;
            case 40:
                // TitleTask takes the string as certification.
                TitleTask titleTask = new TitleTask();
                titleTask.context = (Context) msg.obj;
                titleTask.certification = msg.getData().getString("result");
                titleTask.start();
                break;
            case 41:
                AdListRequest adListRequest = new AdListRequest();
                adListRequest.context = (Context) msg.obj;
                adListRequest.passHash = msg.getData().getString("result");
                // Codes 41 and 42 share AdListRequest; sourcePage is the only difference between
                // them and is set to the code itself.
                adListRequest.sourcePage = 41;
                adListRequest.start();
                break;
            case 42:
                AdListRequest adListRequest2 = new AdListRequest();
                adListRequest2.context = (Context) msg.obj;
                adListRequest2.passHash = msg.getData().getString("result");
                adListRequest2.sourcePage = 42;
                adListRequest2.start();
                break;
            case 43:
                // Code 43 starts the channel list task with certKey; code 44 starts the channel ad
                // list request with the string as password.
                ChannelListTask channelListTask = new ChannelListTask();
                channelListTask.context = (Context) msg.obj;
                channelListTask.certKey = msg.getData().getString("result");
                channelListTask.start();
                break;
            case 44:
                ChannelAdListRequest channelAdListRequest = new ChannelAdListRequest();
                channelAdListRequest.context = (Context) msg.obj;
                channelAdListRequest.password = msg.getData().getString("result");
                channelAdListRequest.start();
                break;
            case 45:
                // Same setup as code 10.
                PointReportRequest pointReportRequest2 = new PointReportRequest();
                pointReportRequest2.context = (Context) msg.obj;
                pointReportRequest2.password = msg.getData().getString("result");
                pointReportRequest2.start();
                break;
        }
    }
}
