/*
 * Results go through the callback with a code: 0 on success, the server's RC when a parsed answer
 * is not usable, and -1 for an unparsable body or any request error. The cache rows are written
 * only after the answer passes the checks, so a failed download leaves whatever was stored before.
 * The md5 row written here is the one a later init reads back.
 */
package com.minotor.mmzlibrary.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.minotor.mmzlibrary.api.MmzConstants;
import com.minotor.mmzlibrary.api.MmzInitFullCallback;
import com.minotor.mmzlibrary.config.ApiUrls;
import com.minotor.mmzlibrary.http.HttpCallback;
import com.minotor.mmzlibrary.http.HttpHelper;
import com.minotor.mmzlibrary.model.entity.TemplateEntity;
import com.minotor.mmzlibrary.model.rooms.dao.TemplateDao;
import com.minotor.mmzlibrary.model.rooms.database.AppDatabase;
import com.minotor.mmzlibrary.model.rooms.entity.TemplateDBEntity;
import com.minotor.mmzlibrary.util.Logger3;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Downloads the page templates (goods-page rules, price rules, ad rules, black and white URL lists)
 * and stores them for the shop browser: row "0" the template md5, row "1" the template JSON and
 * row "2" the black and white lists.
 */
public class TemplateManager {
    /**
     * Tag for the parse-error log line.
     */
    private static final String TAG = "Acme.TemplateManager";
    /**
     * Fixed row ids: the md5 row is read back here as the tplmd5 of the next request.
     */
    public static final String ROW_MD5 = "0";
    public static final String ROW_TEMPLATE = "1";
    public static final String ROW_URL_LIST = "2";
    private static final TemplateManager sInstance = new TemplateManager();

    public static TemplateManager getInstance() {
        return sInstance;
    }

    /** Fetches the template, sending the stored md5 as tplmd5, and reports INIT_TEMPLATE. */
    public void init(Context context, final MmzInitFullCallback callback) {
        // The stored md5 is read before the request goes out, on the thread that called init.
        final TemplateDao dao = AppDatabase.getInstance(context).templateDao();
        TemplateDBEntity md5 = dao.queryById(ROW_MD5);
        Map<String, String> params = new HashMap<>();
        // A missing row or a null md5 sends an empty tplmd5, as when nothing is cached yet.
        params.put("tplmd5", md5 != null && md5.getTemplateString() != null ? md5.getTemplateString() : "");
        HttpHelper.get(ApiUrls.templateUrl, params, this, new HttpCallback() {
            @Override
            public void onStringResponse(String response, int id) {
                TemplateEntity entity = null;
                try {
                    // A body that is not JSON is logged and leaves entity null, which the check
                    // below reports with code -1.
                    entity = JSON.parseObject(response, TemplateEntity.class);
                } catch (Exception e) {
                    Logger3.logError(TAG, "template is not JSON: " + e.getMessage());
                }
                // Any answer other than RC 1 with a template fails. For example, an answer with RC
                // 0 reports failure with code 0.
                if (entity == null || entity.getRC() != 1 || entity.getData() == null
                        || entity.getData().getTemplate() == null) {
                    callback.onCallback(MmzConstants.INIT_TEMPLATE, false,
                            entity == null ? -1 : entity.getRC(), "no template in the answer");
                    return;
                }
                // All three rows come from this one answer: the template's allmd5, the raw
                // response text kept whole, and the black and white lists turned back into JSON
                // text.
                dao.addTemplate(new TemplateDBEntity(ROW_MD5, entity.getData().getTemplate().getAllmd5()),
                        new TemplateDBEntity(ROW_TEMPLATE, response),
                        new TemplateDBEntity(ROW_URL_LIST, JSON.toJSONString(entity.getData().getBlack_white_list())));
                callback.onCallback(MmzConstants.INIT_TEMPLATE, true, 0, "");
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                // Request failures use code -1 with the exception's message, which may be null.
                callback.onCallback(MmzConstants.INIT_TEMPLATE, false, -1, e.getMessage());
            }

            @Override
            public void onNetworkError(Call call, Exception e, int id) {
                callback.onCallback(MmzConstants.INIT_TEMPLATE, false, -1, e.getMessage());
            }
        });
    }
}
