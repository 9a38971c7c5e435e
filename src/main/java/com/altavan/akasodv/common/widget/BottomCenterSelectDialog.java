/*
 * A dialog anchored to the bottom of the screen that collects one value and passes it to a
 * callback the caller supplies when the confirm text is tapped. The show type given to the
 * constructor picks one of four modes in onViewCreated: a date picker, a three-option list, a free
 * text input, or a two-level list of countries and their cities. Each mode's listeners write the
 * current choice into shared fields (mSelectValue for the first three modes, mCountry and mCity
 * for the area mode). The confirm handler reads those fields. onStart sizes the window to full
 * width and a height of half the screen plus a fixed offset, anchored at the bottom.
 */
package com.altavan.akasodv.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.xz.mylibrary.GalleryLayoutManager;

import com.altavan.akasodv.common.R;
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter;
import com.altavan.akasodv.common.base.BaseViewHolder;
import com.altavan.akasodv.common.databinding.BottomCenterSelectDialogBinding;
import com.altavan.akasodv.common.model.AddressBean;
import com.altavan.akasodv.common.model.CenterSelectDialogModel;
import com.altavan.akasodv.common.utils.AddressUtilKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class BottomCenterSelectDialog extends DialogFragment {

    /**
     * Receives the single string result for the date, sex and input modes; it stays null when the
     * dialog is built with the AreaCallBack constructor.
     */
    private CallBack mCallBack;

    /**
     * Show-type codes that onViewCreated compares against mShowType. INPUT_TYPE is never tested
     * directly: any code other than 0, 1 or 2 falls through to the input view.
     */
    public static int SEX_TYPE = 1;
    public static int AREA_TYPE = 2;
    public static int INPUT_TYPE = 3;
    public static int DATE_TIME_TYPE = 0;

    /**
     * Current result for the string modes. It starts empty, so confirming before any selection or
     * typing passes an empty string.
     */
    private String mSelectValue = "";

    /**
     * Used for string and colour lookups inside the list listeners.
     */
    private Context mContext;

    private BottomCenterSelectDialogBinding binding;

    private int mShowType;

    private AreaCallBack mAreaCallBack;

    /**
     * Display lists for the area mode. parentList keeps the order of the address source, and a
     * selected position is mapped back to its bean by name through countryMap.
     */
    private List<CenterSelectDialogModel> parentList, childList;

    /**
     * Name-keyed lookups for the area mode. cityMap is never cleared, so it gathers the cities of
     * every country viewed. A city name shared by two countries resolves to whichever was loaded
     * last, and a repeated country name resolves to its later entry.
     */
    private HashMap<String, AddressBean> countryMap, cityMap;

    /**
     * Area result handed to AreaCallBack. mCountry stays null until the country list reports a
     * selection.
     */
    private AddressBean mCountry, mCity;

    /**
     * Preset date in year-month-day form, split on '-', with the month as the zero-based index the
     * picker reports. Only the four-argument constructor sets it.
     */
    private String mSelectDate;

    /**
     * For the fragment manager, which makes the dialog again when its activity is recreated. Such
     * a dialog has no context or callback, and onCreate closes it.
     */
    public BottomCenterSelectDialog() {
    }

    /**
     * Leaves mSelectDate null. In date mode setDateTimeView catches the resulting exception and
     * opens on the current date.
     */
    public BottomCenterSelectDialog(Context context, int showType, CallBack callBack) {
        this.mContext = context;
        this.mShowType = showType;
        this.mCallBack = callBack;
    }

    /**
     * Area-mode constructor. mCallBack stays null, so a confirm tap reports only the country and
     * city.
     */
    public BottomCenterSelectDialog(Context context, int showType, AreaCallBack callBack) {
        this.mContext = context;
        this.mShowType = showType;
        this.mAreaCallBack = callBack;
    }

    public BottomCenterSelectDialog(Context context, int showType, CallBack callBack, String selectDate) {
        this.mContext = context;
        this.mShowType = showType;
        this.mCallBack = callBack;
        this.mSelectDate = selectDate;
    }


    public interface CallBack {
        void callBack(String content);
    }

    /**
     * Either argument can be null when confirm is tapped, for example before any country is
     * selected.
     */
    public interface AreaCallBack {
        void callBack(AddressBean parentBean, AddressBean childBean);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only affects a dialog created after it is called. The dialog is created after
        // onCreate, so calling it here applies the style to the window.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CommCenterDiaog);
        if (mContext == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is kept in a field because the setup methods and the confirm handler all
        // reach the views through it after onViewCreated.
        binding = BottomCenterSelectDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        final Window window = dialog.getWindow();
        if (window != null) {
            DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
            int dlgWidth   = ViewGroup.LayoutParams.MATCH_PARENT;
            // Half the screen height plus 300 px. On a 2000 px tall display this gives 1000 + 300
            // = 1300 px.
            int dlgHeight  = (mDisplayMetrics.heightPixels / 2) + 300;
            // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            // verticalMargin is a fraction of the screen height. With bottom gravity the dialog
            // sits about 24 px up on a 2000 px display (2000 × 0.012).
            lp.verticalMargin = 0.012f;

            window.setLayout(dlgWidth, dlgHeight);
            window.setGravity(Gravity.BOTTOM);

            window.setAttributes(lp);

        }

    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Only the chosen mode's views are made visible; the other setup methods do not run, so
        // their fields stay unset.
        if (mShowType == DATE_TIME_TYPE){
            setDateTimeView();
        }else if (mShowType == SEX_TYPE) {
            setSexView();
        }else if (mShowType == AREA_TYPE) {
            setAreaView();
        }else {
            setInputView();
        }
        // Confirming does not dismiss the dialog. Both callbacks are checked, but each constructor
        // sets at most one of them.
        binding.yesText.setOnClickListener(view -> {
            if (mCallBack != null) {
                mCallBack.callBack(mSelectValue);
            }
            if (mAreaCallBack != null) {
                mAreaCallBack.callBack(mCountry, mCity);
            }
        });
    }

    /**
     * 性别选择器
     */
    private void setSexView(){
        // Three fixed options from string resources. mSelectValue takes the displayed text of the
        // selected item, not its position.
        binding.centerSexList.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = binding.centerSexList;
        List<CenterSelectDialogModel> list = new ArrayList<>();
        CenterSelectDialogModel centerSelectDialogModel1 = new CenterSelectDialogModel();
        centerSelectDialogModel1.setContent(mContext.getString(R.string.man));
        list.add(centerSelectDialogModel1);
        CenterSelectDialogModel centerSelectDialogModel2 = new CenterSelectDialogModel();
        centerSelectDialogModel2.setContent(mContext.getString(R.string.woman));
        list.add(centerSelectDialogModel2);
        CenterSelectDialogModel centerSelectDialogModel3 = new CenterSelectDialogModel();
        centerSelectDialogModel3.setContent(mContext.getString(R.string.string_11));
        list.add(centerSelectDialogModel3);
        GalleryLayoutManager galleryLayoutManager = new GalleryLayoutManager(1);
        // Clears any fling listener already on the list before the gallery layout manager
        // attaches.
        recyclerView.setOnFlingListener(null);
        galleryLayoutManager.attach(recyclerView);
        recyclerView.setAdapter(new BaseRecyclerViewAdapter<>(list, new BaseRecyclerViewAdapter.ViewBinder<CenterSelectDialogModel>() {

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.bottom_center_select_item;
            }

            @Override
            public void onBindViewHolder(CenterSelectDialogModel model, BaseViewHolder holder, int position, int itemViewType) {
                TextView title = holder.getView(R.id.tv_center_select_content);
                title.setText(model.getContent());
            }
        }));
        galleryLayoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, ArrayList<View> viewArrayList, View currentItemView, int position) {
                // Every view handed in is reset to the normal colour first, so only the current
                // item ends up with the highlight colour.
                for (View view : viewArrayList) {
                    TextView textView = view.findViewById(R.id.tv_center_select_content);
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.black_2));
                }
                TextView currentItemText = currentItemView.findViewById(R.id.tv_center_select_content);
                mSelectValue = currentItemText.getText().toString();
                currentItemText.setTextColor(ContextCompat.getColor(mContext, R.color.black_1));
            }
        });
    }

    /**
     * 输入器
     */
    private void setInputView() {
        binding.bottomInputLayout.setVisibility(View.VISIBLE);
        binding.bottomInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the character count over 20, so "hello" gives 5/20.
                // mSelectValue follows every edit, including deletion back to an empty string.
                binding.bottomNumText.setText(editable.length() + "/20");
                mSelectValue = editable.toString();
            }
        });
    }

    /**
     * 选择时间
     */
    private void setDateTimeView() {
        Calendar calendar = Calendar.getInstance();
        binding.datePicker.setVisibility(View.VISIBLE);
        // A null mSelectDate, a string with fewer than three '-' parts, or a part that is not a
        // number each throw inside this block. The exception is caught and the calendar stays on
        // the current date. All parsing finishes before set, so a bad value never half-applies.
        try {
            if (!mSelectDate.isEmpty()){
                String[] split = mSelectDate.split("-");
                // split[1] goes straight into Calendar's zero-based month field. This matches the
                // month index the picker listener writes, so a stored value reopens on the same
                // day.
                calendar.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The change listener rebuilds mSelectValue in the same year-month-day form, with the
        // zero-based month and no zero padding.
        binding.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), (view, year, monthOfYear, dayOfMonth) -> mSelectValue = year + "-" + monthOfYear + "-" + dayOfMonth);
        // Dates after the current moment cannot be chosen.
        binding.datePicker.setMaxDate(System.currentTimeMillis());
        // This value is read back from the picker after the maximum date is applied, so it is the
        // date the picker shows rather than the raw preset. Without it, confirming an untouched
        // picker would send an empty string.
        mSelectValue = binding.datePicker.getYear() + "-" + binding.datePicker.getMonth() + "-" + binding.datePicker.getDayOfMonth();
        setPickerStyle(binding.datePicker);
    }

    /**
     * Depth-first search that descends only into LinearLayout children. It returns as soon as a
     * nested LinearLayout yields any picker, which drops pickers already found at this level and
     * skips later siblings. A null group, or one holding none, gives an empty list.
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> pickers = new ArrayList<>();
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    pickers.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return pickers;
    }

    private void setPickerStyle(DatePicker datePicker) {
        // Applies the fixed width and divider to each picker the search returns. If none are
        // found, the date picker keeps its default look.
        List<NumberPicker> npLista = findNumberPicker(datePicker);
        for (NumberPicker picker : npLista) {
            resizeNumberPicker(picker);
        }
    }

    private void resizeNumberPicker(NumberPicker np) {

        // A fixed 300 px width regardless of screen density. The new params object replaces any
        // weight or gravity the picker had in its parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        // setSelectionDividerHeight exists only from API 29, so older devices keep the default
        // divider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            np.setSelectionDividerHeight(1);
        }
        np.setLayoutParams(params);
    }

    /**
     * Fills only the country list here. The city list stays empty until the country gallery
     * reports a selection.
     */
    private void setAreaView(){
        countryMap = new HashMap<>();
        cityMap = new HashMap<>();
        parentList = new ArrayList<>();
        List<AddressBean> provinces = AddressUtilKt.getAddressBean().getList();
        for (AddressBean country : provinces) {
            countryMap.put(country.getName(), country);
            CenterSelectDialogModel model = new CenterSelectDialogModel();
            model.setContent(country.getName());
            parentList.add(model);
        }
        setParentRvView(binding.centerDialogList, parentList);

    }
    private void setParentRvView(RecyclerView recyclerView, List<CenterSelectDialogModel> list){
        GalleryLayoutManager parentManager = new GalleryLayoutManager(1);
        recyclerView.setOnFlingListener(null);
        parentManager.attach(recyclerView);
        recyclerView.setAdapter(new BaseRecyclerViewAdapter<>(list, new BaseRecyclerViewAdapter.ViewBinder<CenterSelectDialogModel>() {

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.bottom_center_select_item;
            }

            @Override
            public void onBindViewHolder(CenterSelectDialogModel model, BaseViewHolder holder, int position, int itemViewType) {
                TextView title = holder.getView(R.id.tv_center_select_content);
                title.setText(model.getContent());
            }
        }));
        parentManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, ArrayList<View> viewArrayList, View currentItemView, int position) {
                for (View view : viewArrayList) {
                    TextView textView = view.findViewById(R.id.tv_center_select_content);
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.black_2));
                }
                TextView currentItemText = currentItemView.findViewById(R.id.tv_center_select_content);
                // A new childList and a new child adapter are built on every country selection,
                // while cityMap keeps its earlier entries.
                childList = new ArrayList<>();
                AddressBean addressBean = countryMap.get(parentList.get(position).getContent());
                List<AddressBean> citys = addressBean.getList();
                for (AddressBean city : citys) {
                    CenterSelectDialogModel model = new CenterSelectDialogModel();
                    model.setContent(city.getName());
                    cityMap.put(city.getName(), city);
                    childList.add(model);
                }
                // Cleared before the city list is rebuilt, so a city from the previous country is
                // never reported together with the new one.
                mCity = null;
                setChildRvView(binding.centerDialogChildList, childList);
                mCountry = countryMap.get(parentList.get(position).getContent());
                currentItemText.setTextColor(ContextCompat.getColor(mContext, R.color.black_1));
            }
        });
    }

    private void setChildRvView(RecyclerView recyclerView, List<CenterSelectDialogModel> list) {
        // Runs again on each country change against the same RecyclerView, each time with a fresh
        // layout manager and adapter.
        GalleryLayoutManager childManager = new GalleryLayoutManager(1);
        recyclerView.setOnFlingListener(null);
        childManager.attach(recyclerView);
        recyclerView.setAdapter(new BaseRecyclerViewAdapter<>(list, new BaseRecyclerViewAdapter.ViewBinder<CenterSelectDialogModel>() {

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.bottom_center_select_item;
            }

            @Override
            public void onBindViewHolder(CenterSelectDialogModel model, BaseViewHolder holder, int position, int itemViewType) {
                TextView title = holder.getView(R.id.tv_center_select_content);
                title.setText(model.getContent());
            }
        }));
        childManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, ArrayList<View> viewArrayList, View currentItemView, int position) {
                for (View view : viewArrayList) {
                    TextView textView = view.findViewById(R.id.tv_center_select_content);
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.black_2));
                }
                TextView currentItemText = currentItemView.findViewById(R.id.tv_center_select_content);
                // mCity is set here and reset to null on each country change. When the current
                // country has no cities it stays null, as it does until a city is selected.
                if (mCountry != null && mCountry.getList() != null && !mCountry.getList().isEmpty()) {
                    // position indexes the childList built for the current country, and the
                    // displayed name is then resolved to its bean through cityMap.
                    mCity = cityMap.get(childList.get(position).getContent());
                }
                currentItemText.setTextColor(ContextCompat.getColor(mContext, R.color.black_1));
            }
        });
    }
}
