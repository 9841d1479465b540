/*
 * Loads devices from the device cache manager on a ThreadHandler worker and maps each DHDevice to
 * a Device. The finished list is then handed to every registered listener through a Handler.
 * Listeners are kept in a synchronized list, so add and remove can be called from other threads.
 * release cancels pending work and clears the internal lists.
 */
package com.mm.android.ralbera.devicelist.source;

import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;

import com.mm.android.ralbera.share.ThreadHandler;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import app.api.config.ServiceProviders;
import app.device.mapper.DeviceMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DeviceListLoader implements DeviceSource<List<Device>> {

	private final ThreadHandler shareHelper;
	private final Collection<DeviceSourceListener<List<Device>>> listeners;
	private final List<Device> devices;
	private final List<Channel> channels;
	private final SparseBooleanArray checkedStates;
	private final Handler handler;
	private List<Device> cachedDevices = new LinkedList<Device>();

	public DeviceListLoader() {
		shareHelper = ThreadHandler.create();
		listeners = Collections.synchronizedList(new LinkedList<>());
		devices = new LinkedList<>();
		channels = new LinkedList<>();
		checkedStates = new SparseBooleanArray();
		// The no-argument Handler binds to the constructing thread's Looper. The loader therefore
		// has to be built on a thread that has one, and listener callbacks run on that thread.
		handler = new Handler();
	}

	@Override
	public void loadDevices() {
		shareHelper.post(new Runnable() {
			@Override
			public void run() {
				List<DHDevice> devices = ServiceProviders.getDeviceCacheManager().getDeviceList();
				final List<Device> deviceList = new ArrayList<>();
				for (DHDevice device : devices) {
					deviceList.add(DeviceMapper.toDevice(device));
				}
				for (final DeviceSourceListener<List<Device>> listener : listeners) {
					// Each listener gets its own posted Runnable, but all share one list instance,
					// so a listener that changes the list affects the listeners notified after it.
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Only onDeviceListLoaded is called here; loadDevices reaches no other
							// listener method.
							listener.onDeviceListLoaded(deviceList);
							Log.e("GOOGLE", "deviceDataFromDB");
						}
					});
				}
			}
		});
	}

	@Override
	public void removeListener(DeviceSourceListener<List<Device>> listener) {
		listeners.remove(listener);
	}

	@Override
	public void addListener(DeviceSourceListener<List<Device>> listener) {
		listeners.add(listener);
	}

	public void release() {
		shareHelper.cancelAll();
		devices.clear();
		checkedStates.clear();
		channels.clear();
	}
}
