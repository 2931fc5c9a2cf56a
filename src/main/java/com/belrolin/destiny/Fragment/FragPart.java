/*
 * Shows the list of story parts read from Controller.db and opens a FragDetails on top of it when
 * a row is tapped. It can also download parts through SyncMyNovel. mListPart is loaded once in
 * onCreate and, because the instance is retained, it survives view recreation. The adapter holds
 * that same list, so onTaskCompleted refills it in place instead of replacing it. FragDetails
 * calls back through ref() after toggling a heart. Every tenth opening of details, counting from
 * the first, also loads an interstitial ad, which is shown after a short loading dialog.
 */
package com.belrolin.destiny.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belrolin.destiny.Activity.ActivityHome;
import com.belrolin.destiny.Adapter.AdapterPart;
import com.belrolin.destiny.Controller;
import com.belrolin.destiny.Object.Part;
import com.belrolin.destiny.R;
import com.belrolin.destiny.Tasks.SyncMyNovel;
import com.belrolin.destiny.ToolApp;

import java.util.ArrayList;

public class FragPart extends Fragment implements SyncMyNovel.OnTaskCompleted, View.OnClickListener,FragDetails.refreshMaster{
    private static final String ARG_SECTION = "section";
    RecyclerView rvPart;
    public AdapterPart mAdapterPart;
    /**
     * Shared with mAdapterPart. Change its contents rather than assigning a new list, or the
     * adapter stops seeing updates.
     */
    ArrayList<Part> mListPart;
    LinearLayout llEmpty;
    TextView txtEmpty;
    ProgressDialog dialogLoading;
    private InterstitialAd mInterstitialAd;
    /**
     * Counts details pages opened by this instance. It starts at 0 and is kept across rotation by
     * setRetainInstance.
     */
    int visitCount;
    FragmentManager manager;
    Part mPart;
    Button btnDownload;
    FrameLayout framPart;
    LinearLayoutManager mLinearLayoutManager;
    FragDetails mFragDetails;
    public FragPart() {
        // Required empty public constructor
    }

    public static FragPart newInstance() {
        FragPart fragment = new FragPart();
        Bundle args = new Bundle();
        args.putString("TEST","TEST");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, onCreate runs once and the database is read only then.
        // A view rebuilt after rotation reuses mListPart and visitCount.
        setRetainInstance(true);
        mListPart = Controller.db.getPart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_frag_part, container, false);
    }

    /**
     * Redraws the rows from mListPart as it stands; it does not query the database again.
     */
    public void refreshAdapter() {
        mAdapterPart.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Made with each view, so it belongs to the current activity after a rotation. It cannot be
        // cancelled, so it stays up for the whole delay before the ad is shown.
        dialogLoading = new ProgressDialog(getContext());
        dialogLoading.setCancelable(false);
        ((ActivityHome)getActivity()).toolbar_title.setText(getResources().getString(R.string.novel_name));
        framPart=view.findViewById(R.id.framePart);
        rvPart = view.findViewById(R.id.rvPart);
        txtEmpty = view.findViewById(R.id.txtEmpty);
        llEmpty = view.findViewById(R.id.llEmpty);
        btnDownload = view.findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(this);
        Controller.appStyle(txtEmpty);
        Controller.appStyle(framPart);
        // check_list reads rvPart and llEmpty, so it must run after they are bound. It only
        // toggles visibility and does not need the adapter.
        check_list();

        mAdapterPart = new AdapterPart(mListPart);
        mAdapterPart.SetOnItemClickListener(new AdapterPart.OnItemClickListener()

        {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes mListPart, the same list the adapter displays.
                goToDetails(mListPart.get(position));
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(getContext());

        rvPart.setLayoutManager(mLinearLayoutManager);
        rvPart.addOnScrollListener( new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
        getContext(), DividerItemDecoration.VERTICAL);

        // The divider follows the app style: "night" takes line_divider_light and any other value
        // takes line_divider_dark.
        if(Controller.getStyleApp().equals("night"))
            itemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.line_divider_light));
        else
            itemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.line_divider_dark));

        rvPart.addItemDecoration(itemDecoration);

        rvPart.setAdapter(mAdapterPart);



        rvPart.addOnScrollListener( new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });

    }


    private void check_list() {
            // An empty list hides the recycler and shows llEmpty instead.
            if (mListPart.size() > 0) {
                rvPart.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
            } else {
                rvPart.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            }

        }

    public void goToDetails(Part mPart){
        // The check runs before the increment, so visits 0, 10, 20 and so on load an ad. The first
        // tap loads one, taps 2 through 10 do not, and tap 11 does.
        if (visitCount % 10 == 0)
            ads();

        visitCount++;

          // newInstance stores the part in FragDetails' static field and resets its counter. The
          // refresh listener is set right after so that heart toggles reach ref().
          mFragDetails = FragDetails.newInstance(mPart);
          mFragDetails.setListenerRefresh(this);

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        if(mFragDetails!=null) {
            // add, rather than replace, keeps this fragment's view under the details. The "DET"
            // back stack entry makes Back pop the details and return to the list.
            fragmentTransaction.add(R.id.fragmentHolder, mFragDetails, "DET");
            fragmentTransaction.addToBackStack("DET");
            fragmentTransaction.commit();
        }
    }

    public void ads() {
        // A new ad object is made on each call, and its listener is attached after loadAd has been
        // called.
        mInterstitialAd = new InterstitialAd(getContext());

        mInterstitialAd.setAdUnitId(getContext().getResources().getString(R.string.ad_full_id));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ToolApp.logHistory("ADS", "onAdLoaded");
                // The loading dialog cannot be cancelled. The Handler posts to the looper of the
                // thread running this callback, and after 2500 ms it shows the ad and then
                // dismisses the dialog.
                dialogLoading.setMessage("جاري تحميل وصلة اعلانية ... ");
                dialogLoading.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mInterstitialAd.show();
                        dialogLoading.dismiss();


                    }
                }, 2500);


            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is only logged. No dialog was shown, so opening the details is
                // unaffected.
                ToolApp.logHistory("ADS", "onAdFailedToLoad" + errorCode);
            }

            @Override
            public void onAdOpened() {
                ToolApp.logHistory("ADS", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                ToolApp.logHistory("ADS", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                ToolApp.logHistory("ADS", "onAdClosed");
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
        public void onTaskCompleted() {
        // Replaces what mListPart holds with the stored parts, then refreshes both the rows and the
        // empty view.
        mListPart.clear();
        mListPart.addAll(Controller.db.getPart());
        mAdapterPart.notifyDataSetChanged();
        check_list();
        }

    public void syncNovel() {
        // Starts the task with this fragment as its completion listener, so the result arrives in
        // onTaskCompleted.
        new SyncMyNovel(getContext(), this).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDownload:
                // When offline, only the toast is shown and no sync starts.
                if (Controller.IsConnected()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            syncNovel();


                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "أنت غير متصل بالأنترنت", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    public void ref() {
        // Called by FragDetails after a heart toggle. It redraws the rows without reloading
        // mListPart from the database.
        mAdapterPart.notifyDataSetChanged();
    }
}
