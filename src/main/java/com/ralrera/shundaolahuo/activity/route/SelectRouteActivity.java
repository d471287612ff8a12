/*
 * Lets the user choose a place and a contact for the Address passed in through the intent, then
 * posts the filled Address on the EventBus and closes. A place comes from dragging the map, which
 * runs a 500 m POI search around the new map center and takes the first hit, from AMap input tips
 * for typed text, or from a history list kept as JSON under "tipInfo" in SPUtils. The isCanRun
 * flag tells camera moves made by code after a pick, which must not search, from drags and
 * location fixes, which must. The contact name and phone can be typed or read from a contact
 * picked in the phone's contacts app. The MapView is driven by forwarding each Activity lifecycle
 * call to it.
 */
package com.ralrera.shundaolahuo.activity.route;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.weeboos.permissionlib.PermissionRequest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.adapter.SearchRouteAdapter;
import com.ralrera.shundaolahuo.bean.Address;
import com.ralrera.shundaolahuo.bean.MessageEvent;
import com.ralrera.shundaolahuo.bean.TipInfo;
import com.ralrera.shundaolahuo.util.IntentUtils;
import com.ralrera.shundaolahuo.util.SPUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own listener for POI results, list taps, camera moves, input tips and location
 * fixes; these callbacks write placeName, placeAddress and placePosition, which confirm() copies
 * into address.
 */
public class SelectRouteActivity extends BaseActivity implements  PoiSearch.OnPoiSearchListener
        , AdapterView.OnItemClickListener
        , AMap.OnCameraChangeListener
        , Inputtips.InputtipsListener
        , AMapLocationListener            {
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.currentName)
    TextView currentName;
    @BindView(R.id.position)
    ImageView position;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.currentAddr)
    TextView currentAddr;
    @BindView(R.id.loading)
    TextView loading;
    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.tel)
    EditText tel;
    @BindView(R.id.search_addr_info)
    ListView searchAddrInfo;
    @BindView(R.id.content)
    ConstraintLayout content;
    /**
     * Address taken from the intent extras; confirm() writes the place and contact fields into
     * this same object and posts it on the EventBus.
     */
    private Address address;
    /**
     * Kept as "longitude,latitude", e.g. "116.397128,39.916527"; init and confirm split it on the
     * comma and read index 1 as latitude and index 0 as longitude.
     */
    private String placePosition;
    private String placeName;
    private String placeAddress;
    private SearchRouteAdapter searchRouteAdapter;
    /**
     * tips backs the list adapter and holds either search results or a copy of the history;
     * tipInfos is the history itself, newest first, written to SPUtils as JSON.
     */
    private List<TipInfo> tips,tipInfos;
    private int chooseType =0;
    /**
     * Name of the last picked tip; onTextChanged ignores text equal to it, so filling the search
     * box after a pick starts no new query.
     */
    private String searchContent;
    private TipInfo tipInfo;
    /**
     * When false, the next finished camera move skips the POI search and sets the flag back to
     * true, so a place that was just picked is not replaced by a nearby POI.
     */
    private boolean isCanRun;
    /**
     * "0" means the city has no service yet: the notice is shown and confirm is refused.
     */
    private String isChoose;
    /**
     * Chooses the map pin icon in setLatLon: icon_shou when true, icon_fa otherwise.
     */
    private boolean isEnd;
    /**
     * Chooses the sender or receiver wording for the hints and the confirm button.
     */
    private boolean isFirst;
    /**
     * Created on first use in initLocation and released in onDestroy.
     */
    private AMapLocationClient mLocationClient;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_select_route;
    }
    /**
     * 隐藏键盘
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    @Override
    public void init() {
        // The caller passes one serializable HashMap under "data" holding "address", "isEnd",
        // "isFirst" and "isChoose"; a missing boolean entry would fail when unboxed.
        HashMap<String,Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        address = (Address) data.get("address");
        isEnd = (boolean) data.get("isEnd");
        isFirst = (boolean) data.get("isFirst");
        isChoose = (String) data.get("isChoose");
        if ("0".equals(isChoose)){
            //这个城市还未开通物流服务
            info.setVisibility(View.VISIBLE);
        }else {
            info.setVisibility(View.GONE);
        }
        searchAddrInfo.setOnItemClickListener(this);
        tips = new ArrayList<>();//提示
        searchRouteAdapter = new SearchRouteAdapter(this,tips);
        searchAddrInfo.setAdapter(searchRouteAdapter);
        if (isFirst){
            name.setHint("发货人姓名");
            tel.setHint("发货人手机号");
            confirm.setText("确认发货信息");
        }else {
            name.setHint("收货人姓名");
            tel.setHint("收货人手机号");
            confirm.setText("确认收货信息");
        }
        // Prefill the contact fields only when the address was filled before.
        if (address.isHasValue){
            name.setText(address.contactName);
            tel.setText(address.contactPhone);
        }
        isCanRun = true;
        mMapView.getMap().setOnCameraChangeListener(this);
        String selectPosition = address.placePosition;
        LatLonPoint latLonPoint;
        // A saved position puts back the earlier place and centers the map on it, with isCanRun
        // off so this move does not start a POI search; with no position the device location is
        // requested.
        if (!TextUtils.isEmpty(selectPosition)) {
            isCanRun = false;
            String[] selectPositionArr = selectPosition.split(",");
            // For "116.397128,39.916527" this builds LatLonPoint(39.916527, 116.397128), i.e.
            // latitude first.
            latLonPoint = new LatLonPoint(Double.parseDouble(selectPositionArr[1]), Double.parseDouble(selectPositionArr[0]));
            currentAddr.setVisibility(View.VISIBLE);
            currentName.setVisibility(View.VISIBLE);
            placePosition = address.placePosition;
            placeName = address.placeName;
            placeAddress = address.placeAddress;
            currentName.setText(placeName);
            currentAddr.setText(placeAddress);
            setLatLon(latLonPoint);
        }else {
            initLocation();
        }
        // History saved by earlier visits is loaded into tipInfos and copied into the adapter
        // list, so an empty search box shows recent places.
        String tipInfo = (String) SPUtils.get("tipInfo", "");
        if (!TextUtils.isEmpty(tipInfo)){
            tipInfos = JSONArray.parseArray(tipInfo, TipInfo.class);
            tips.addAll(tipInfos);
            searchRouteAdapter.notifyDataSetChanged();
        }else {
            tipInfos = new ArrayList<>();
        }

    }
    @OnClick({R.id.addr_list,R.id.search,R.id.curren_position,R.id.back,R.id.confirm})
    public void click(View view){
        switch (view.getId()){
            case R.id.addr_list:
                //通讯录
                addrList();
                break;
            case R.id.search:
                // Tapping the search box only toggles the result list, and only when it has
                // entries.
                if (!tips.isEmpty()){
                    if (searchAddrInfo.getVisibility()==View.VISIBLE) {
                        searchAddrInfo.setVisibility(View.GONE);
                    }else {
                        //展示搜索到的数据
                        searchAddrInfo.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.curren_position:
                //定位到当前位置
                initLocation();
                break;
            case R.id.confirm:
                if ("0".equals(isChoose)){
                    ToastUtils.showToast("该城市还未开通服务");
                }else {
                    confirm();
                }
                break;
        }
    }


    private void initLocation() {
        // The client is built once and reused; tapping the current-position button again only
        // restarts it.
        if(mLocationClient==null){
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            // Updates every 2000 ms are requested, but onLocationChanged stops the client after
            // the first good fix, so each start gives one centering.
            mLocationOption.setOnceLocation(false);
            mLocationOption.setWifiScan(true);
            mLocationOption.setMockEnable(false);
            mLocationOption.setInterval(2000);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        }
        //启动定位
        mLocationClient.startLocation();
    }

    private void confirm() {
        String sName = name.getText().toString().trim();
        String sTel = tel.getText().toString().trim();
        // With isNeedCheck both fields are required; otherwise both may be empty, and a phone
        // without a name passes, but a name without a phone is refused.
        if (address.isNeedCheck) {
            if (TextUtils.isEmpty(sName)) {
                ToastUtils.showToast("请输入用户名");
                return;
            }
            if (TextUtils.isEmpty(sTel)) {
                ToastUtils.showToast("请输入手机号");
                return;
            }
        }
        if (!TextUtils.isEmpty(sName)&&TextUtils.isEmpty(sTel)){
            ToastUtils.showToast("请输入手机号");
            return;
        }
        address.contactName = sName;
        address.contactPhone = sTel;
        if (TextUtils.isEmpty(placeName)){
            ToastUtils.showToast("请选择地址");
            return;
        }
        address.placeName = placeName;
        address.placeAddress = placeAddress;
        address.placePosition = placePosition;
        address.isHasValue = true;
        // History entries are matched by place name only, so two places with the same name share
        // one entry.
        boolean isExit = false;
        for(TipInfo tip : tipInfos){
            if (placeName.equals(tip.name)){
                isExit = true;
                break;
            }
        }
        if (!isExit){
            tipInfo = new TipInfo();
            tipInfo.name = placeName;
            tipInfo.address = placeAddress;
            // Splits placePosition "lng,lat" back into separate strings for the new entry.
            tipInfo.lat = placePosition.split(",")[1];
            tipInfo.lng = placePosition.split(",")[0];
            tipInfo.time = System.currentTimeMillis();
            tipInfos.add(0,tipInfo);
        }
        // Stamps the entry for this place, new or old, with the contact and the current time; its
        // position in the list does not change, and onDestroy, run after finish(), saves the list.
        for (TipInfo tipInfo:tipInfos){
            if (placeName.equals(tipInfo.name)) {
                tipInfo.tel = sTel;
                tipInfo.username=sName;
                tipInfo.time = System.currentTimeMillis();
                break;
            }

        }
        // The receiver gets the same Address instance this screen filled in.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_ADDRESS_INFO,address));
        finish();
    }

    private void addrList() {
        request.requestPermission(new PermissionRequest.PermissionListener() {
            @Override
            public void permissionGranted() {
                // Request code 3 is the one onActivityResult checks for the picked contact.
                IntentUtils.startActivityForResult(SelectRouteActivity.this, Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI, 3);
            }

            @Override
            public void permissionDenied(ArrayList<String> arrayList) {
                ToastUtils.showToast("授权失败");
            }

            @Override
            public void permissionNeverAsk(ArrayList<String> arrayList) {
                ToastUtils.showToast("授权失败");
            }
        }, new String[]{Manifest.permission.READ_CONTACTS
                ,Manifest.permission.WRITE_CONTACTS
                ,Manifest.permission.GET_ACCOUNTS
                ,Manifest.permission.READ_EXTERNAL_STORAGE
                ,Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the contact pick started in addrList and ignores canceled or empty results.
        if(requestCode==3&&resultCode == Activity.RESULT_OK&&data!=null){
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            // The picked contact URI gives the display name and the contact ID, which is then used
            // to look up the phone numbers.
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId},
                    null);
            // Both fields are set once per phone number, so the last number wins, and a contact
            // with no number leaves both fields unchanged.
            while (phone.moveToNext()) {
                String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                name.setText(username);
                tel.setText(usernumber);
            }
            phone.close();
        }
    }
    @OnTextChanged(value = R.id.search,callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence data){
        // Skips the echo of search.setText(searchContent) made in onItemClick.
        if (data.toString().equals(searchContent))return;
        // An empty box reloads the saved history into the list and shows it if it has entries;
        // nothing changes if no history is saved.
        if (TextUtils.isEmpty(data.toString())){
            String tipInfo = (String) SPUtils.get("tipInfo", "");
            if (!TextUtils.isEmpty(tipInfo)){
                tipInfos = JSONArray.parseArray(tipInfo, TipInfo.class);
                tips.clear();
                tips.addAll(tipInfos);
                if (!tips.isEmpty()){
                    searchRouteAdapter.notifyDataSetChanged();
                    searchAddrInfo.setVisibility(View.VISIBLE);
                }else {
                    searchAddrInfo.setVisibility(View.GONE);
                }
            }
        }else {
            chooseType = 0;
            // Asks for tips with the current city as a preference but without limiting results to
            // it; results arrive in onGetInputtips.
            InputtipsQuery inputquery = new InputtipsQuery(data.toString(), BaseApplication.currentCity);
            inputquery.setCityLimit(false);
            Inputtips inputTips = new Inputtips(getApplicationContext(), inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }

    }
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // 1000 is the AMap success code; on failure or with no POIs the loading text stays and the
        // old place is kept.
        if (rCode==1000) {
            ArrayList<PoiItem> pois = poiResult.getPois();
            if (pois != null && !pois.isEmpty()) {
                loading.setVisibility(View.GONE);
                currentAddr.setVisibility(View.VISIBLE);
                currentName.setVisibility(View.VISIBLE);
                // Takes only the first POI in the result as the place.
                PoiItem poiItem = pois.get(0);
                placeName = poiItem.getTitle();
                placeAddress = poiItem.getSnippet();
                // Falls back to the direction text when the POI has no address snippet.
                if (TextUtils.isEmpty(placeAddress)){
                    placeAddress = poiItem.getDirection();
                }
                currentName.setText(placeName);
                currentAddr.setText(placeAddress);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == searchAddrInfo){
            hintKeyBoard();
            // The entry comes from whatever tips holds now, either search results or history.
            tipInfo = tips.get(position);
            LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(tipInfo.lat),Double.parseDouble(tipInfo.lng));
            if (latLonPoint!=null){
                // Set before setText so onTextChanged sees the same text and does not query again.
                searchContent = tips.get(position).name;
                search.setText(searchContent);
                placePosition = latLonPoint.getLongitude() + "," + latLonPoint.getLatitude();
                // The setLatLon call below moves the camera; this stops that move from replacing
                // the picked tip with a POI search result.
                isCanRun = false;
                boolean isExit = false;
                // A search result whose name is not yet in the history is added at the front and
                // saved at once.
                for (TipInfo tip:tipInfos){
                    if (tipInfo.name.equals(tip.name)){
                        isExit = true;
                        break;
                    }
                }
                if (!isExit){
                    tipInfo.time = System.currentTimeMillis();
                    tipInfos.add(0,tipInfo);
                    SPUtils.put("tipInfo", JSONArray.toJSONString(tipInfos));
                }

                placeName = tipInfo.name;
                placeAddress = tipInfo.address;
                currentAddr.setVisibility(View.VISIBLE);
                currentName.setVisibility(View.VISIBLE);
                currentName.setText(placeName);
                currentAddr.setText(placeAddress);
                searchRouteAdapter.notifyDataSetChanged();
                // Hides the list so the map and the chosen place show.
                searchAddrInfo.setVisibility(View.GONE);
                setLatLon(latLonPoint);
            }else {
                ToastUtils.showToast("未获取到当前经纬度");
            }
        }
    }
    public void setLatLon(LatLonPoint latLonPoint){
        LatLng latLng = new LatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude());
        position.setVisibility(View.VISIBLE);
        if (isEnd){
            position.setImageResource(R.drawable.icon_shou);
        }else {
            position.setImageResource(R.drawable.icon_fa);
        }
        // Zoom level is kept as a string in SPUtils, "15" by default, and parsed to a float.
        String zoomLevel = (String) SPUtils.get("zoomLevel", "15");
        mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, Float.parseFloat(zoomLevel)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Stops updates and unregisters this listener before releasing the client.
        if(null != mLocationClient){
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.onDestroy();
        }
        // The history, including picks made on this screen, is saved here and on each tip picked.
        SPUtils.put("tipInfo", JSONArray.toJSONString(tipInfos));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Runs only for drags and location-fix moves; clears the search box and hides every
        // overlay but the map, pin and notice while the camera moves.
        if (isCanRun) {
            hintKeyBoard();
            search.setText("");
            loading.setVisibility(View.VISIBLE);
            currentAddr.setVisibility(View.GONE);
            currentName.setVisibility(View.GONE);
            isShow(false);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // On a counted move the overlays come back and nearby POIs are searched; a move by code is
        // skipped once and the flag is reset.
        if (isCanRun) {
            isShow(true);
            chooseType = 1;
            // Optional POI category from SPUtils; empty means no category filter.
            String mapPlaceType = (String) SPUtils.get("mapPlaceType", "");
            LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
            // The position takes the new map center at once, while the name and address change
            // only when onPoiSearched gets a POI.
            placePosition = latLonPoint.getLongitude()+","+latLonPoint.getLatitude();
            PoiSearch.Query query = new PoiSearch.Query(null, mapPlaceType, BaseApplication.currentCityCode);
            query.setPageNum(0);
            query.setPageSize(1000);
            query.setCityLimit(true);
            PoiSearch poiSearch = new PoiSearch(this, query);
            // Limits the search to 500 m around the map center inside the current city, one page
            // of up to 1000 items.
            poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 500));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }else {
            isCanRun = true;
        }
    }

    public void isShow(boolean isShow){
        // Walks the direct children of content, leaving the map, pin and notice untouched; showing
        // skips the result list, so it stays hidden after a drag.
        int count = content.getChildCount();
        for (int i = 0;i<count;i++){
            View view = content.getChildAt(i);
            if (view == mMapView||view == position||view == info)continue;
            if (isShow){
                if (view!=searchAddrInfo){
                    view.setVisibility(View.VISIBLE);
                }
            }else {
                view.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Results that arrive after the box was cleared are dropped, so they do not overwrite the
        // history shown for empty text.
        if (!TextUtils.isEmpty(search.getText().toString().trim())) {
            tips.clear();
            if (rCode == 1000) {
                // Gives exactly six decimals, e.g. 39.9165271 becomes "39.916527".
                DecimalFormat df = new DecimalFormat("#############.000000");
                for (Tip tip : list) {
                    // Tips without coordinates are left out, since onItemClick parses lat and lng.
                    if (tip.getPoint() != null) {
                        TipInfo tipInfo = new TipInfo();
                        tipInfo.name = tip.getName();
                        tipInfo.address = tip.getAddress();
                        tipInfo.lat = df.format(tip.getPoint().getLatitude());
                        tipInfo.lng = df.format(tip.getPoint().getLongitude());
                        tipInfo.district = tip.getDistrict();
                        tipInfo.poiID = tip.getPoiID();
                        // Marks the entry as coming from a live search rather than from the
                        // history.
                        tipInfo.isSearch = "1";
                        tips.add(tipInfo);
                    }
                }
                if (!tips.isEmpty()) {
                    searchAddrInfo.setVisibility(View.VISIBLE);
                } else {
                    searchAddrInfo.setVisibility(View.GONE);
                }
            } else {
                searchAddrInfo.setVisibility(View.GONE);
            }
            searchRouteAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 means a valid fix; other fixes are ignored and updates continue.
            if (aMapLocation.getErrorCode() == 0) {
                mLocationClient.stopLocation();
                // Clears the last pick so typing the same name again starts a new query.
                searchContent = null;
                DecimalFormat df = new DecimalFormat("#############.000000");
                // Coordinates are rounded to six decimals before the map is centered.
                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(df.format(aMapLocation.getLatitude())), Double.parseDouble(df.format(aMapLocation.getLongitude())));
                // Makes sure the camera move to the fix runs a POI search and fills in the place.
                isCanRun = true;
                setLatLon(latLonPoint);
            }
        }
    }
}
