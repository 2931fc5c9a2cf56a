package com.belrolin.destiny.Fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.belrolin.destiny.Controller;
import com.belrolin.destiny.Object.Page;
import com.belrolin.destiny.Object.Part;
import com.belrolin.destiny.R;
import com.belrolin.destiny.ToolApp;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragDetails#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragDetails extends Fragment implements View.OnClickListener {
    private static final String ARG_PART_NO = "param1";
    private static final String ARG_PATH = "param2";
    private static final String ARG_TITLE = "param3";

    private OnFragPartListener mListener;

    NestedScrollView myScroll;
    TextView txtDetails;
    LinearLayout containerShare, containerHeart, containerBook, frameDet;
    ShareButton fb_share_button;
    ArrayList<Page> mListPage;
    /**
     * myPart and cnt are static, so all FragDetails instances share them. Each newInstance call
     * overwrites them, and every instance then shows the most recently set part.
     */
    static Part myPart;
    ImageView ivHeart, ivNext, ivPrev;
    static int cnt;
    /**
     * Set to true by showPart() so the scroll listener skips the first scroll event after a part
     * loads. It stays null until showPart() runs, and the listener unboxes it.
     */
    Boolean skipScroll;


    public refreshMaster getListenerRefresh() {
        return listenerRefresh;
    }

    private refreshMaster listenerRefresh;

    public void setListenerRefresh(refreshMaster l) {
        listenerRefresh = l;
    }

    public static Part getMyPart() {
        return myPart;
    }

    public static void setMyPart(Part mPart) {
        myPart = mPart;
    }

    /**
     * The part is passed through the static myPart, not through fragment arguments; its number is
     * kept in the saved state. The call also resets cnt to 0.
     */
    public static FragDetails newInstance(Part mPart) {
        FragDetails fragment = new FragDetails();
        cnt = 0;
        setMyPart(mPart);
        return fragment;

    }

    public FragDetails() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes.
        setRetainInstance(true);
        // Made again from saved state, as after the process was killed: the static part and the
        // list's listener are gone, so both are found again.
        if (savedInstanceState != null) {
            setMyPart(Controller.db.getPartByOffset(savedInstanceState.getString(ARG_PART_NO), 0));
            setListenerRefresh((refreshMaster) getFragmentManager().findFragmentByTag("PART"));
        }

    }

    /**
     * The single-argument setTextSize treats sizeInt as sp, the same unit init() uses.
     */
    public void setSizeText(int sizeInt) {
        txtDetails.setTextSize(sizeInt);
    }

    private void RunAnimation() {
        Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.tv);

        a.reset();
        txtDetails.clearAnimation();
        txtDetails.startAnimation(a);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_frag_details, container, false);
    }

    /**
     * Must run before showPart(), because showPart() reads and changes the views bound here.
     */
    public void init(View v) {
        frameDet = v.findViewById(R.id.frameDet);
        ivHeart = v.findViewById(R.id.ivHeart);
        ivPrev = v.findViewById(R.id.ivPrev);
        ivPrev.setOnClickListener(this);
        ivNext = v.findViewById(R.id.ivNext);
        ivNext.setOnClickListener(this);
        containerShare = v.findViewById(R.id.containerShare);
        containerShare.setOnClickListener(this);

        fb_share_button = v.findViewById(R.id.fb_share_button);
        containerBook = v.findViewById(R.id.containerBook);
        containerBook.setOnClickListener(this);
        containerHeart = v.findViewById(R.id.containerHeart);
        containerHeart.setOnClickListener(this);

        txtDetails = v.findViewById(R.id.txtDetails);

        myScroll = v.findViewById(R.id.myScroll);
        myScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // ignore the first scroll event after a page is loaded
                if (skipScroll) {
                    skipScroll = false;
                    return;
                }

                // Scrolling down hides the fab. Scrolling up, or no vertical change, shows it.
                if (scrollY > oldScrollY) {
                   mListener.vis_fab(false);
                } else {
                   mListener.vis_fab(true);

                }
            }
        });
        txtDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP, Controller.getSizeFont());
        Controller.appStyle(txtDetails);
        Controller.appStyle(frameDet);
    }

    /**
     * Reads the favourite flag through the first page's part id, so mListPage must not be empty.
     * Only "1" counts as active.
     */
    public void checkHeart() {
        if (Controller.db.ifHeart(mListPage.get(0).getPage_part_id()).equals("1"))
            ivHeart.setImageDrawable(getContext().getResources().getDrawable(R.drawable.heart_active));

        else
            ivHeart.setImageDrawable(getContext().getResources().getDrawable(R.drawable.heart_inactive));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);

        // Order matters: init() binds the views and only then does showPart() fill them.
        showPart();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_PART_NO, getMyPart().getPartNo());
    }

    @Override
    public void onResume() {
        super.onResume();
        mListener.vis_toolbar(true);
    }

    /**
     * Stores the scroll offset as text under "STORY" + part number. For example, part 3 scrolled
     * to 420 saves "STORY3" = "420", which showPart() later parses back.
     */
    public void saveScrollPos() {
        Controller.saveDataSh(getContext(), "STORY" + getMyPart().getPartNo(), "" + myScroll.getScrollY());

    }

    @Override
    public void onPause() {
        super.onPause();
        saveScrollPos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the current static part into the view: title, first page text, saved scroll, arrow
     * visibility, heart state and the entry animation. Only page 0 of mListPage is displayed.
     */
    public void showPart() {
        skipScroll = true;
        mListener.setTitle(getMyPart().getPartTitle());

        mListPage = Controller.db.getPage(getMyPart().getPartNo());

        // An empty stored value means no saved position, so the view starts at the top.
        if (!Controller.getDataSh("STORY" + getMyPart().getPartNo()).equals("")) {
            // Posted so the scroll runs after this method has set the new text. parseInt expects
            // the numeric string written by saveScrollPos.
            myScroll.post(new Runnable() {
                              @Override
                              public void run() {
                                  myScroll.scrollTo(0, Integer.parseInt(Controller.getDataSh("STORY" + FragDetails.getMyPart().getPartNo())));
                              }
                          }
            );

        } else
            myScroll.scrollTo(0, 0);

        mListener.vis_toolbar(true);
        mListener.vis_fab(true);

        txtDetails.setText(mListPage.get(0).getPage_txt());

        // getPartByOffset with 1 or -1 returns the neighbouring part, or null when none exists. The
        // arrow is hidden in that case, so onClick only navigates to a non-null part.
        if (Controller.db.getPartByOffset(getMyPart().getPartNo(), 1) != null)
            ivNext.setVisibility(View.VISIBLE);
        else
            ivNext.setVisibility(View.GONE);

        if (Controller.db.getPartByOffset(getMyPart().getPartNo(), -1) != null)
            ivPrev.setVisibility(View.VISIBLE);
        else
            ivPrev.setVisibility(View.GONE);

        checkHeart();

        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the 15 top margin is not scaled by density.
        mLayoutParams.setMargins(0, 15, 0, 0);
        txtDetails.setLayoutParams(mLayoutParams);
        RunAnimation();


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement OnFragPartListener. Otherwise attaching throws at once
        // instead of failing later on a null listener.
        if (context instanceof OnFragPartListener) {
            mListener = (OnFragPartListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragPartListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Before the listener is dropped, the toolbar title goes back to the novel name and the
        // toolbar is made visible.
        mListener.setTitle(getContext().getResources().getString(R.string.novel_name));
        mListener.vis_toolbar(true);
        mListener = null;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivNext:
                cnt++;
                // Replaces the shared part with its neighbour, then reloads everything through
                // showPart().
                setMyPart(Controller.db.getPartByOffset(getMyPart().getPartNo(), 1));
                showPart();
                break;
            case R.id.ivPrev:
                cnt++;
                setMyPart(Controller.db.getPartByOffset(getMyPart().getPartNo(), -1));
                showPart();
                break;
            case R.id.containerShare:
                ToolApp.shareTxt(getContext(), mListPage.get(0).getPage_txt());
                break;
            case R.id.containerHeart:
                // Toggles the flag between "1" and "0". ref() then lets the list redraw, so
                // listenerRefresh must already be set through setListenerRefresh.
                if (Controller.db.ifHeart(mListPage.get(0).getPage_part_id()).equals("1"))
                    Controller.db.setHeart(mListPage.get(0).getPage_part_id(), "0");

                else
                    Controller.db.setHeart(mListPage.get(0).getPage_part_id(), "1");

                listenerRefresh.ref();
                checkHeart();
                break;
            case R.id.containerBook:

                // Builds share content from the store link, using the first page text as the
                // hashtag. performClick then starts the share from the hidden button.
                ShareLinkContent linkContent = new ShareLinkContent.Builder()

                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.belrolin.destiny"))
                        .setShareHashtag(new ShareHashtag.Builder().setHashtag(mListPage.get(0).getPage_txt()).build())
                        .setQuote("تطبيق على حيطان الجيران")
                        .build();

                fb_share_button.setShareContent(linkContent);
                fb_share_button.performClick();
                break;
        }
    }

    /**
     * Callbacks into the host activity for the title, toolbar and fab.
     */
    public interface OnFragPartListener {
        void setTitle(String str);
        void vis_toolbar(boolean b);
        void vis_fab(boolean b);
    }

    /**
     * Tells the owner of the part list that a favourite flag has changed.
     */
    public interface refreshMaster {
        void ref();
    }
}
