/*
 * Lets the user search points of interest within one city and pick one. A location update sets the
 * city that limits the search. Typing, pressing Enter or pulling down fetches page 0 and replaces
 * the list, while pulling up fetches the next page and appends it. Both search paths share the
 * adapter's page index and page count, which each successful response overwrites. Tapping a result
 * posts a GetLocaltionEvent on the default EventBus and closes the screen.
 */
package com.renvatra.freeride.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.GetLocaltionEvent;
import com.renvatra.freeride.bean.LocationBean;
import com.renvatra.freeride.common.BaseActivity;
import com.renvatra.freeride.common.CommonAdapter;
import com.renvatra.freeride.common.CommonHolder;
import com.renvatra.freeride.utils.BaiduMapUtilByRacer;
import com.renvatra.freeride.utils.LocationService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索页面
 */
public class AddressSearchActivity extends BaseActivity implements BDLocationListener{
    private CommonAdapter<LocationBean> mAdapter;
    @Bind(R.id.etMLCityPoi)
    EditText etMLCityPoi;
    @Bind(R.id.recyclerView)
    PullToRefreshListView mRecyclerView;
    /**
     * This city is passed to every search. It starts at a fixed default and is replaced by
     * onReceiveLocation once a usable fix arrives, so any search made before then uses the
     * default.
     */
    private String locationCity = "杭州";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_search);
    }

    @Override
    protected void initView() {

        LocationService locationService = LocationService.getInstance(this);
        LocationClientOption option = locationService.getDefaultLocationClientOption();
        // A scan span of 0 asks the Baidu client for a single fix instead of periodic updates.
        option.setScanSpan(0);
        locationService.setLocationOption(option);
        // The listener is registered before start so the fix reaches onReceiveLocation. onDestroy
        // unregisters it and stops the service.
        locationService.registerListener(this);
        locationService.start();

        etMLCityPoi.addTextChangedListener(watcher);
        etMLCityPoi.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release runs a search, so one press of Enter gives one request. The
                // down event returns false and passes on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideSoftinput();
                    onRefresh(etMLCityPoi.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // The list shows this view whenever the adapter holds no items, for example after the
        // field is cleared or a search finds nothing.
        TextView emptyView = new TextView(mContext);
        emptyView.setText("什么都木有哦");
        emptyView.setPadding(0, 20, 0, 0);
        emptyView.setTextColor(0x66000000);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        mRecyclerView.setEmptyView(emptyView);

        // The adapter starts with an empty list, which replace and addAll in the search callbacks
        // then fill.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<LocationBean>(new ArrayList<LocationBean>(0), R.layout.item_address_search) {
            @Override
            public void convert(CommonHolder holder, final LocationBean address) {
                holder.setText(R.id.tvMLIPoiName, address.getLocName());
                holder.setText(R.id.tvMLIPoiAddress, address.getAddStr());
                holder.setOnConvertViewCliclistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name sent is the city and the POI name joined with no separator.
                        // Longitude and latitude are sent as their String.valueOf text.
                        EventBus.getDefault().post(new GetLocaltionEvent(address.getCity()+address.getLocName(),String.valueOf(address.getLongitude()),String.valueOf(address.getLatitude())));
                        finish();
                    }
                });
            }
        });
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Unlike the watcher, pull-down searches even when the field is empty.
                onRefresh(etMLCityPoi.getText().toString());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When no further page is available, the pull-up only ends its refreshing state.
                // Pages count from 0, so the last page is pageCount - 1. The post defers this
                // until after the callback returns.
                if(mAdapter.getIndex()+1>=mAdapter.getPageCount()){
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            accomplish();
                        }
                    });
                }else{
                    // With index 0 and pageCount 3, 0+1 < 3, so page 1 is loaded. At index 2, 3 >=
                    // 3, so the pull-up only ends.
                    onLoadMore(mAdapter.getIndex()+1);
                }
            }
        });
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the field empties the list without a request. Every other edit starts a new
            // page-0 search, so each keystroke issues a request.
            if (TextUtils.isEmpty(s)) {
                mAdapter.clear();
            } else {
                onRefresh(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void onRefresh(String content) {
        // The search always asks for page 0. Index and page count are taken from the response
        // before the list changes, so the next pull-up continues from the page returned.
        BaiduMapUtilByRacer.getPoiByPoiSearch(locationCity, content, 0, new BaiduMapUtilByRacer.PoiSearchListener() {
            @Override
            public void onGetSucceed(List<LocationBean> locationList,PoiResult res) {
                accomplish();
                mAdapter.setIndex(res.getCurrentPageNum());
                mAdapter.setPageCount(res.getTotalPageNum());
                // A null or empty result clears the list, so results of the previous query do not
                // remain.
                if (locationList == null || locationList.isEmpty()) {
                    mAdapter.clear();
                } else {
                    mAdapter.replace(locationList);
                }
            }
            @Override
            public void onGetFailed() {
                // On failure the refresh indicator ends, but the list and page state stay as they
                // were.
                accomplish();
                showMsg("抱歉，未能找到结果");
            }
        });
    }

    private void onLoadMore(int index){
        // The field's text is read at the moment of the pull-up, not taken from the earlier
        // refresh.
        BaiduMapUtilByRacer.getPoiByPoiSearch(locationCity, etMLCityPoi.getText().toString(), index, new BaiduMapUtilByRacer.PoiSearchListener() {
            @Override
            public void onGetSucceed(List<LocationBean> locationList,PoiResult res) {
                accomplish();
                mAdapter.setIndex(res.getCurrentPageNum());
                mAdapter.setPageCount(res.getTotalPageNum());
                // A null result adds nothing, but page index and count have already been updated
                // from the response.
                if (locationList != null){
                    mAdapter.addAll(locationList);
                }
            }
            @Override
            public void onGetFailed() {
                accomplish();
                showMsg("抱歉，未能找到结果");
            }
        });
    }

    /**
     * Ends the pull-to-refresh indicator. Both search callbacks call it on success and on failure,
     * and pull-up calls it when no next page exists.
     */
    private void accomplish() {
        if (mRecyclerView != null) {
            mRecyclerView.onRefreshComplete();
        }
    }

    @OnClick(R.id.actionBarBack)
    public void back() {
        finish();
    }

    /**
     * 隐藏输入法
     */
    private void hideSoftinput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is tried only while the input method manager reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(etMLCityPoi.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing this field makes accomplish skip search callbacks that arrive after
        // destruction. The location listener is then removed before the service is stopped.
        mRecyclerView = null;
        LocationService.getInstance(this).unregisterListener(this);
        LocationService.getInstance(this).stop();
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A fix flagged as a server error, or one without a city, is ignored, so the previous city
        // stays in use.
        if(location!=null && location.getLocType()!= BDLocation.TypeServerError && location.getCity()!=null) {
            locationCity = location.getCity();
        }
    }
}
