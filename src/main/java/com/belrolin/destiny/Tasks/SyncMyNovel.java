/*
 * Runs one background sync of book content against the server while a loading dialog is shown,
 * then calls the listener on the UI thread. doInBackground runs three steps in order: it downloads
 * new pages, then new parts, then either fetches the server's maximum change markers or posts the
 * stored markers to fetch changed pages and parts. Each step builds its own request from a value
 * read through Controller.db. A null response body or a JSON error skips only the rest of that
 * step. The fields are scratch state reused from step to step, and AsyncTask lets each instance
 * execute only once.
 */
package com.belrolin.destiny.Tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.util.Pair;

import com.belrolin.destiny.Controller;
import com.belrolin.destiny.Dialog.DialogLoading;
import com.belrolin.destiny.MakeRequest;
import com.belrolin.destiny.MyConst;
import com.belrolin.destiny.Object.Page;
import com.belrolin.destiny.Object.Part;
import com.belrolin.destiny.Object.Trans;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncMyNovel extends AsyncTask<Void, Void, Void> {
    //request
    HashMap<String, String> params;
    MakeRequest mMakeRequest;
    /**
     * Only second, the response body, is read; a null second makes the current step skip parsing.
     */
    Pair<String, String> output;
    //json
    JSONObject mJSONObject;
    JSONArray mJSONArray;
    //obj
    ArrayList<Part> mListPart;
    Page mPage;
    /**
     * Reused by the download step and the change step, each of which assigns a fresh list before
     * filling it.
     */
    ArrayList<Page> mListPage;
    ArrayList<Page> mListPageDrawn;
    Trans mTrans;

    DialogLoading mDialogLoading;
    Context cx;
    private OnTaskCompleted listener;

    /**
     * The dialog is built here from cx, and cx is also passed to every MakeRequest created in
     * doInBackground.
     */
    public SyncMyNovel(Context cx, OnTaskCompleted listener) {
        super();
        this.cx = cx;
        mDialogLoading = new DialogLoading(cx);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground; this first message is replaced once
        // onProgressUpdate applies loadingMsg.
        mDialogLoading.showDialog();
        mDialogLoading.setMsg("جاري التحميل");
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Reached after doInBackground returns, even when every step failed, so the listener is
        // told the task finished, not that the sync succeeded.
        mDialogLoading.hideDialog();
        listener.onTaskCompleted();
    }

    /**
     * Written on the background thread just before publishProgress and read on the UI thread in
     * onProgressUpdate.
     */
    String loadingMsg;

    @Override
    protected Void doInBackground(Void... voids) {
        loadingMsg = "لحظة من فضلك جاري تحميل الكتاب ... ";
        // No values are published; onProgressUpdate reads the loadingMsg field instead.
        publishProgress();
        //download page
        params = new HashMap<>();
        // Whatever getMaxPage returns is sent as the pageId parameter to the page endpoint.
        params.put("pageId", Controller.db.getMaxPage());
        mMakeRequest = new MakeRequest(cx);
        output = mMakeRequest.post(MyConst.URL_GET_PAGE, params);
        // A null body skips the whole page step, but the part step below still runs.
        if (output.second != null) {
            mListPage = new ArrayList<>();
            try {
                mJSONObject = new JSONObject(output.second);
                mJSONArray = mJSONObject.getJSONArray("result");
                // With an empty "result" array, insertPage is not called at all.
                if (mJSONArray.length() > 0) {
                    for (int i = 0; i < mJSONArray.length(); i++) {
                        mPage = new Page(mJSONArray.getJSONObject(i).getString("page_id"),
                                mJSONArray.getJSONObject(i).getString("page_num"),
                                mJSONArray.getJSONObject(i).getString("page_txt"),
                                mJSONArray.getJSONObject(i).getString("page_part_id"));
                        mPage.setPart_name(mJSONArray.getJSONObject(i).getString("part_name"));
                        mListPage.add(mPage);
                    }
                    // Rows are inserted only after all of them parse; a missing key in any row
                    // throws JSONException and the whole batch is dropped.
                    Controller.db.insertPage(mListPage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //download part
        params = new HashMap<>();
        // Same pattern as the page step, keyed by the value from getMaxPart and sent as partId.
        params.put("partId", Controller.db.getMaxPart());
        mMakeRequest = new MakeRequest(cx);
        output = mMakeRequest.post(MyConst.URL_GET_PART, params);
        if (output.second != null) {
            mListPart = new ArrayList<>();
            try {
                mJSONObject = new JSONObject(output.second);
                mJSONArray = mJSONObject.getJSONArray("result");
                for (int i = 0; i < mJSONArray.length(); i++) {
                    mListPart.add(new Part(
                            mJSONArray.getJSONObject(i).getString("part_id"),
                            mJSONArray.getJSONObject(i).getString("part_title"),
                            mJSONArray.getJSONObject(i).getString("part_desc"),
                            mJSONArray.getJSONObject(i).getString("part_order"),
                            mJSONArray.getJSONObject(i).getString("part_sec_id")
                    ));
                }
                // Unlike the page step, insertPart is called even when the array is empty.
                Controller.db.insertPart(mListPart);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //update page and part and current position page
        mTrans = Controller.db.getMax();
        // A null Trans skips the change step entirely.
        if (mTrans != null) {
            mMakeRequest = new MakeRequest(cx);
            // When both stored markers are "0", no content is fetched in this run. The server's
            // maximum markers are requested with empty params and stored via updateTrans.
            if (mTrans.getTrans_page_id().equals("0") && mTrans.getTrans_part_id().equals("0")) {
                params = new HashMap<>();
                output = mMakeRequest.post(MyConst.URL_GET_MAX_TRANS, params);
                if (output.second != null) {
                    try {
                        mJSONObject = new JSONObject(output.second);
                        // Both markers come from keys on the top-level object, not from a "result"
                        // array.
                        Controller.db.updateTrans(mJSONObject.getString("max_page_trans_id"), mJSONObject.getString("max_part_trans_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                params = new HashMap<>();
                // The stored part and page markers are sent so the response can hold only rows
                // past them.
                params.put("trans_part_id", mTrans.getTrans_part_id());
                params.put("trans_page_id", mTrans.getTrans_page_id());
                output = mMakeRequest.post(MyConst.URL_GET_TRANS, params);
                if (output.second != null) {
                    try {
                        mListPage = new ArrayList<>();
                        mJSONObject = new JSONObject(output.second);
                        // One response carries both lists: "result1" holds pages and "result"
                        // holds parts.
                        mJSONArray = mJSONObject.getJSONArray("result1");
                        for (int i = 0; i < mJSONArray.length(); i++) {
                            // These pages get no part_name, unlike those built in the download
                            // step.
                            mListPage.add(
                                    new Page(mJSONArray.getJSONObject(i).getString("page_id"),
                                            mJSONArray.getJSONObject(i).getString("page_num"),
                                            mJSONArray.getJSONObject(i).getString("page_txt"),
                                            mJSONArray.getJSONObject(i).getString("page_part_id"))
                            );
                        }
                        // The last row's page_trans_id becomes the new marker. An empty "result1"
                        // leaves the pages and their marker as they are.
                        if (mJSONArray.length() > 0)
                        Controller.db.updatePage(mListPage, mJSONArray.getJSONObject(mJSONArray.length() - 1).getString("page_trans_id"));
                        mListPart = new ArrayList<>();
                        mJSONArray = mJSONObject.getJSONArray("result");
                        for (int i = 0; i < mJSONArray.length(); i++) {
                            mListPart.add(new Part(
                                    mJSONArray.getJSONObject(i).getString("part_id"),
                                    mJSONArray.getJSONObject(i).getString("part_title"),
                                    mJSONArray.getJSONObject(i).getString("part_desc"),
                                    mJSONArray.getJSONObject(i).getString("part_order"),
                                    mJSONArray.getJSONObject(i).getString("part_sec_id")
                            ));
                        }
                        // The pages have already been updated at this point. A bad "result"
                        // still leaves them changed and skips the part update; an empty one
                        // leaves the parts and their marker as they are.
                        if (mJSONArray.length() > 0)
                        Controller.db.updatePart(mListPart, mJSONArray.getJSONObject(mJSONArray.length() - 1).getString("part_trans_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The Void result is unused; onPostExecute receives this null.
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        // Runs on the UI thread, so updating the dialog here is allowed.
        mDialogLoading.setMsg(loadingMsg);
    }

    /**
     * Invoked exactly once per run, from onPostExecute on the UI thread.
     */
    public interface OnTaskCompleted {
        void onTaskCompleted();
    }
}
