/*
 * Shows a filter screen with two grids, one of recording event types and one of time filters,
 * filled from lists passed in the fragment's arguments bundle. onCreateView copies those lists and
 * inflates the layout once, hiding a grid and its title when its list key is absent; onViewCreated
 * then binds an adapter to each grid over the copied lists. The adapters report edits through the
 * two change callbacks, which replace the held lists. The back and confirm buttons pop the
 * fragment from the back stack and hand both lists to the EventTypeSelectListener, flagged false
 * for back and true for confirm, while reset restores the default selection in place.
 */
package com.mm.android.mobilecommon.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.RecordEventTypeAdapterItemBean;
import com.mm.android.mobilecommon.entity.TimeFilterInfo;
import com.mm.android.mobilecommon.entity.message.AlarmEventTypeConfig;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.adapter.EventTypeAdapter;
import com.mm.android.mobilecommon.widget.adapter.TimeFilterAdapter;

import java.util.ArrayList;

public class EventTypeSelectFragment extends BaseFragment implements View.OnClickListener,
                                                                     EventTypeAdapter.EventTypeChangeListener,
                                                                     TimeFilterAdapter.TimeFilterChangeListener{
    public final static String TAG = EventTypeSelectFragment.class.getSimpleName();
    private View rootView;
    private GridView timeFilterGrid;
    private GridView eventTypeGrid;
    private String channelIndex;
    private String deviceSnCode;

    /**
     * Fragment-owned copies of the argument lists that the adapters display; the change callbacks
     * may swap in new list objects, so reset and the listener read whichever reference is held
     * last.
     */
    private ArrayList<RecordEventTypeAdapterItemBean> eventTypeItems = new ArrayList<>();
    private ArrayList<TimeFilterInfo> timeFilterItems = new ArrayList<>();

    /**
     * Set from key presence alone, so a key carrying an empty list still shows its grid and title.
     */
    private boolean hasEventTypes;
    private boolean hasTimeFilters;

    private EventTypeSelectListener listener;
    /**
     * Reads the channel index and serial code, then rebuilds each passed bean as a new object, so
     * selection changes made here act on fragment-owned beans rather than the ones inside the
     * arguments bundle. With no arguments both lists stay empty and both flags stay false. It
     * appends to the lists, so it must run once; the rootView check in onCreateView ensures that.
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        channelIndex = arguments.getString("CHANNEL_INDEX");
        deviceSnCode = arguments.getString("DEVICE_SNCODE");
        if(arguments.containsKey("DEVICE_RECORD_EVENT_TYPE_LIST")) {
            hasEventTypes = true;
            for (RecordEventTypeAdapterItemBean item : new ArrayList<>((ArrayList<RecordEventTypeAdapterItemBean>)arguments.getSerializable("DEVICE_RECORD_EVENT_TYPE_LIST"))) {
                RecordEventTypeAdapterItemBean bean = new RecordEventTypeAdapterItemBean(item.getAbility(), item.getTypeName(),
                        item.getDrawableId(), item.getSelectDrawableId(), item.isSelect(), item.getEventType());
                eventTypeItems.add(bean);
            }
        }
        if (arguments.containsKey("DEVICE_RECORD_EVENT_TIME_LIST")) {
            hasTimeFilters = true;
            for (TimeFilterInfo item : new ArrayList<>((ArrayList<TimeFilterInfo>)arguments.getSerializable("DEVICE_RECORD_EVENT_TIME_LIST"))) {
                TimeFilterInfo bean = new TimeFilterInfo(item.getTimeFilter(), item.isSelected());
                timeFilterItems.add(bean);
            }
        }
    }

    /**
     * The bundle carries the keys read by initArguments: the two LIST keys hold serializable
     * ArrayLists, and EVENT_TYPE_FILTER_OK_BG may hold a drawable resource id for the confirm
     * button.
     */
    public static EventTypeSelectFragment newInstance(Bundle bundle) {
        EventTypeSelectFragment eventTypeSelectFragment = new EventTypeSelectFragment();
        eventTypeSelectFragment.setArguments(bundle);
        return eventTypeSelectFragment;
    }

    public void setListener(EventTypeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Called when the user changes a selection in the event type grid; replaces the held list with
     * the one passed, which later confirm, back and reset actions use.
     */
    @Override
    public void onEventTypesChanged(ArrayList<RecordEventTypeAdapterItemBean> itemList) {
        this.eventTypeItems = itemList;
    }

    @Override
    public void onTimeFiltersChanged(ArrayList<TimeFilterInfo> list) {
        this.timeFilterItems = list;
    }

    /**
     * Pops this fragment's entry when the back stack is non-empty, then defers to the base class
     * for the return value; unlike the back button, it does not notify the listener.
     */
    @Override
    public boolean onBackPressed(){
        if (getFragmentManager() == null) {
            return super.onBackPressed();
        }
        if(getFragmentManager().getBackStackEntryCount() > 0)
        {
            getFragmentManager().popBackStack();
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Back reports only when an entry was actually popped, and passes false as the hasSelected
        // flag.
        if(v.getId() == R.id.back_button) {
            if (getFragmentManager() == null) {
                return;
            }
            int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
            LogUtils.debug("alarmrecord_.fragment", "backStackEntryCount = " + backStackEntryCount);
            if (backStackEntryCount > 0) {
                getFragmentManager().popBackStack();
                listener.onSelected(eventTypeItems, timeFilterItems, false);
            }

        } else if(v.getId() == R.id.confirm_button) {
            // Confirm reports with true even when the back stack is empty, as long as a listener
            // is set.
            if (getFragmentManager() == null) {
                return;
            }
            if (getFragmentManager().getBackStackEntryCount() > 0)
            {
                getFragmentManager().popBackStack();
            }
            if (listener != null) {
                listener.onSelected(eventTypeItems, timeFilterItems, true);
            }
        } else if (v.getId() == R.id.reset_button) {
            for (RecordEventTypeAdapterItemBean item : eventTypeItems) {
                // Reset leaves selected only the item whose type name equals
                // getDefaultTypeName(), and clears every time filter. The adapters hold these same
                // lists, so notifying them redraws the grids.
                item.setSelect(AlarmEventTypeConfig.getDefaultTypeName() == item.getTypeName());
            }
            for (TimeFilterInfo item : timeFilterItems) {
                item.setSelected(false);
            }
            ((TimeFilterAdapter)timeFilterGrid.getAdapter()).notifyDataSetChanged();
            ((EventTypeAdapter)eventTypeGrid.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Parsing and inflation happen only while rootView is null, so a recreated view returns the
     * same view and keeps its edited lists instead of reloading them; with no attached activity
     * and no cached view it returns null.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null && getActivity() != null) {
            initArguments();
            rootView = inflater.inflate(R.layout.fragment_event_type_select, container, false);
            rootView.findViewById(R.id.back_button).setVisibility(View.VISIBLE);

            eventTypeGrid = rootView.findViewById(R.id.event_type_grid);
            timeFilterGrid = rootView.findViewById(R.id.time_filter_grid);
            rootView.findViewById(R.id.confirm_button).setOnClickListener(this);
            Bundle arguments = getArguments();
            // Optional override of the confirm button background with a drawable resource id taken
            // from the arguments.
            if (arguments != null && arguments.containsKey("EVENT_TYPE_FILTER_OK_BG")) {
                int drawable = arguments.getInt("EVENT_TYPE_FILTER_OK_BG");
                rootView.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(drawable));
            }
            rootView.findViewById(R.id.reset_button).setOnClickListener(this);
            rootView.findViewById(R.id.back_button).setOnClickListener(this);
            if (hasEventTypes) {
                eventTypeGrid.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.event_type_title).setVisibility(View.VISIBLE);
            } else {
                eventTypeGrid.setVisibility(View.GONE);
                rootView.findViewById(R.id.event_type_title).setVisibility(View.GONE);
            }
            if (hasTimeFilters) {
                timeFilterGrid.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.time_filter_title).setVisibility(View.VISIBLE);
            } else {
                // Without time filters the reset button is hidden as well, even when event types
                // are shown.
                rootView.findViewById(R.id.reset_button).setVisibility(View.GONE);
                timeFilterGrid.setVisibility(View.GONE);
                rootView.findViewById(R.id.time_filter_title).setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    /**
     * Only the serial code and channel index are written; the two selection lists and their flags
     * are not added to the saved state.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("DEVICE_SNCODE", deviceSnCode);
        outState.putString("CHANNEL_INDEX", channelIndex);
    }

    /**
     * Binds new adapters over the current lists each time a view is created and registers this
     * fragment for their change callbacks; it relies on onCreateView having found both grids.
     * Spacing is 24dp between columns and 12dp between rows, converted to pixels.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventTypeAdapter eventTypeAdapter = new EventTypeAdapter(getActivity(), eventTypeItems);
        eventTypeGrid.setHorizontalSpacing(ScreenUtils.dp2px(getContext(), 24));
        eventTypeGrid.setVerticalSpacing(ScreenUtils.dp2px(getContext(), 12));
        eventTypeGrid.setAdapter(eventTypeAdapter);
        eventTypeAdapter.setChangeListener(this);
        TimeFilterAdapter timeFilterAdapter = new TimeFilterAdapter(getActivity(), timeFilterItems);
        timeFilterGrid.setHorizontalSpacing(ScreenUtils.dp2px(getContext(), 24));
        timeFilterGrid.setVerticalSpacing(ScreenUtils.dp2px(getContext(), 12));
        timeFilterGrid.setAdapter(timeFilterAdapter);
        timeFilterAdapter.setChangeListener(this);
    }

    /**
     * Drops toasts while the fragment is detached or hidden.
     */
    @Override
    protected void toast(int msgResId) {
        if (!isAdded() || !isVisible()) {
            return;
        }
        super.toast(msgResId);
    }

    /**
     * Receives both lists; hasSelected is true from the confirm button and false from the back
     * button.
     */
    public interface EventTypeSelectListener {
        void onSelected(ArrayList<RecordEventTypeAdapterItemBean> eventTypeItemList, ArrayList<TimeFilterInfo> timeFilter, boolean hasSelected);
    }


}
