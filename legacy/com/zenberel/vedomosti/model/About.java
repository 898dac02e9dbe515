/*
 * Keeps one cached About record holding the app's about HTML, the feedback email and phone, and a
 * developer HTML page, all persisted as columns. getInstance loads the stored row once, or creates
 * an empty one. performUpdate downloads the developer HTML over HTTP, reads the app data from a
 * bundled JSON asset, and then saves the row. getAboutHtml later builds the page shown to the user
 * by filling placeholders and embedding the developer HTML in an iframe. The update period is one
 * hour, and the inherited path and parse hooks throw UnsupportedOperationException.
 */
package com.zenberel.vedomosti.model;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.query.Select;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.api.API;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import needle.CancelableRunnable;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import ru.vedomosti.android.R;

public class About extends UpdatableModel {

    /**
     * Asset file read by getJSONFromAsset for the app description and feedback contacts.
     */
    private static final String ABOUT_APPLICATION_LOCAL = "androidStaticData.json";

    /**
     * Адресок, где находится необходимая информация
     */
    private static final String ABOUT_APPLICATION_URL = "https://test.examplesoft.example/app/staticDataNew.json";
    /**
     * Page downloaded by performUpdate into aboutZenberelHtml.
     */
    private static final String ABOUT_ZENBEREL_HTML = "https://test.examplesoft.example/app/aboutExamplesoft.html";

    @Column(name = "about_application_html")
    String aboutApplicationHtml;

    @Column(name = "feedback_email")
    String feedbackEmail;

    @Column(name = "feedback_phone")
    String feedbackPhone;

    @Column(name = "about_zenberel_html")
    String aboutZenberelHtml;

    /**
     * Set only by getInstance, which is synchronized so that concurrent first calls query the
     * table once.
     */
    private static About instance;

    public static synchronized About getInstance() {
        if (instance == null) {
            // Takes the first stored About row; when the table has none, a fresh unsaved instance
            // is used instead.
            instance = (About) new Select().from(About.class).executeSingle();
            if (instance == null) {
                instance = new About();
            }
        }
        return instance;
    }

    @Override
    protected long getUpdatePeriod() {
        // One hour, that is 3,600,000 ms.
        return TimeUnit.HOURS.toMillis(1);
    }

    @Override
    protected String getUpdatePath() {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void parseAndSave(API.ApiResponse response) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the body decoded as UTF-8 only for status 200. Any other status consumes the entity
     * to release the response and returns null, and network failures propagate as IOException.
     */
    private String downloadText(String url) throws IOException {
        HttpResponse response = API.getHttpClient().execute(new HttpGet(url), new BasicHttpContext());
        if (response.getStatusLine().getStatusCode() != 200) {
            if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            return null;
        }
        return EntityUtils.toString(response.getEntity(), "UTF-8");
    }

    @Override
    protected API.Error performUpdate(CancelableRunnable cancelableRunnable, boolean notifyAboutStart) {
        // reportUpdateStarted is called only when no lastModified value is known.
        if (TextUtils.isEmpty(lastModified)) {
            reportUpdateStarted();
        }

        Log.v(!TextUtils.isEmpty(lastModified) ? "Using " + lastModified + " when updating " + this.getClass().getSimpleName() : "Not using lastModified when updating");

        try {
            // A failure here is only logged and keeps the old value. A non-200 response stores
            // null, which getAboutHtml treats as having no developer block.
            aboutZenberelHtml = downloadText(ABOUT_ZENBEREL_HTML);
        } catch (Exception e) {
            Log.e("Failed to update info about application developer", e);
        }

        // Загружаем и парсим информацию о приложении
        try {
            String jsonStr = getAboutJson();

            // A missing asset is only logged here; parsing then fails and the catch reports
            // UNKNOWN_ERROR.
            if (jsonStr == null) {
                Log.e("Failed to get about text");
            }

            JSONObject json = new JSONObject(jsonStr);
            // Expects {"about":{"html":...},"feedback_email":...,"feedback_phone":...}. Any
            // missing key throws and returns UNKNOWN_ERROR before lastUpdated is set or anything
            // is saved.
            aboutApplicationHtml = json.getJSONObject("about").getString("html");
            feedbackEmail = json.getString("feedback_email");
            feedbackPhone = json.getString("feedback_phone");
            // Runs only after all three fields have parsed; save persists all four columns,
            // including the freshly downloaded developer HTML, and the null return signals
            // success.
            lastUpdated = System.currentTimeMillis();
            save();
            Log.d("About updated successfully");
            return null;
        } catch (Exception e) {
            Log.e("Failed to update " + this.getClass().getSimpleName(), e);
            return API.Error.UNKNOWN_ERROR;
        }
    }

    /**
     * Получить основной текст
     */
    public String getAboutHtml() {
        // Empty document used when no about HTML is stored; in that case the developer block is
        // not appended either.
        String aboutHtml = "<html><head></head><body></body></html>";
        if (!TextUtils.isEmpty(aboutApplicationHtml)) {
            aboutHtml = aboutApplicationHtml;
            // Подменяем плейсхолдеры на нужные текста в строке с версией и платформой
            try {
                // Replaces %version% with the installed versionName and %platform% with a string
                // resource. If the package lookup throws, the %platform% replacement is skipped as
                // well.
                aboutHtml = aboutHtml.replace("%version%",
                        VDApplication.getInstance().getPackageManager().getPackageInfo(VDApplication.getInstance().getPackageName(), 0).versionName);
                aboutHtml = aboutHtml.replace("%platform%",
                        VDApplication.getInstance().getResources().getString(R.string.platform));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(aboutZenberelHtml)) {
                try {
                    // Finds the last closing body tag. If there is none the index is -1, substring
                    // throws, and the catch below keeps the page without the iframe.
                    int closingOffset = aboutHtml.lastIndexOf("</body>");
                    String appendedScript = "<script type=\"text/javascript\">"
                            + "  function resizeIFrame(iframe) {"
                            + "    iframe.height = iframe.contentWindow.document.body.scrollHeight + \"px\";"
                            + "  }"
                            + "</script>";
                    // Double quotes become &quot; so the page fits inside the double-quoted srcdoc
                    // attribute; for example, class="x" becomes class=&quot;x&quot;.
                    String escapedHtml = aboutZenberelHtml.replaceAll("\"", "&quot;");
                    String iframeSrcAttribute = " srcdoc=\"" + escapedHtml + "\"";
                    // The iframe's onload calls resizeIFrame, which sets its height to its
                    // content's scrollHeight; a scrollHeight of 840 becomes "840px".
                    String iframe = "<iframe"
                            + iframeSrcAttribute
                            + " style=\"display:block; margin:0px; margin-top:-12px; padding:0px; border:none; outline:none; width:100%; overflow: hidden;\" onload=\"resizeIFrame(this)\"/>";
                    // Inserts the script and the iframe just before </body>, keeping the closing
                    // tags after them.
                    aboutHtml = aboutHtml.substring(0, closingOffset)
                            + appendedScript
                            + iframe
                            + aboutHtml.substring(closingOffset, aboutHtml.length());
                } catch (Exception e) {
                    Log.e("Cannot append Examplesoft info", e);
                }
            }
        }
        return aboutHtml;
    }

    /**
     * Получить телефон обратной связи
     */
    public String getFeedbackPhone() { return feedbackPhone; }

    /**
     * Получить почту обратной связи
     */
    public String getFeedbackEmail() { return feedbackEmail; }

    /**
     * Получаем файл с json о приложении
     */
    private String getAboutJson() {
        return getJSONFromAsset(ABOUT_APPLICATION_LOCAL);
    }

    /**
     * Возвращаем строку из файла лежащего в assets
     *
     * @param fileName имя нужного файла
     */
    private String getJSONFromAsset(String fileName) {
        String json = null;
        try {
            InputStream is = VDApplication.getInstance().getAssets().open(fileName);

            // Takes available() as the whole asset size and fills the buffer with a single read.
            int size = is.available();

            byte[] buffer = new byte[size];

            // читаем файл целиком
            is.read(buffer);

            is.close();

            // Decodes the bytes as UTF-8. Any IOException returns null, which performUpdate logs.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
