/*
 * Queues app events as small JSON records in a persistent EventStore and uploads them in batches.
 * logEvent stamps each event with its type ordinal, start and end times and network type, inserts
 * it, and calls uploadEvents once the stored count reaches flushThreshold. uploadEvents reads up
 * to batchSize events, mergeEvents packs them into a JSONArray and reports the id of the last one
 * taken, and postEvents gzips, Base64-encodes and sends them, marking them uploaded on a non-empty
 * reply. The uploading flag keeps batches from overlapping, and init must run before either entry
 * point.
 */
package app.eventlog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import app.analytics.CommonHelper;
import app.api.ErrorIgnoringCallback;
import app.api.ServiceManager;
import app.encoding.Base64Encoder;
import network.remote.api.AdConfigHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles storing of "interesting" events with information about
 * when an event start / finished plus other parameters (dependent on the event
 * itself)
 */
public class EventLogger {

	public static EventLogger instance;

	/**
	 * Null until init runs; logEvent, uploadEvents and postEvents use it without a null check.
	 */
	public EventStore store;

	/**
	 * logEvent drops the new event and forces an upload once the stored count reaches this value.
	 */
	public int maxQueueSize = 10;

	/**
	 * logEvent calls uploadEvents after an insert when the count reaches this value.
	 */
	public int flushThreshold = 10;

	/**
	 * Upper bound on the events read and sent by one uploadEvents call.
	 */
	public int batchSize = 10;

	public Context context;

	/**
	 * True while a batch is being prepared or sent; uploadEvents clears it on its early exits and
	 * on JSONException, and postEvents clears it after sending.
	 */
	public AtomicBoolean uploading = new AtomicBoolean(false);

	/** Types of events we are interested in */
	public enum EventType {
		/**
		 * logEvent stores each type as its ordinal under key e, so reordering or inserting
		 * constants changes the codes of queued and future events.
		 */
		TYPE_TO_FEED, TYPE_TO_ACTIVITY, TYPE_TO_VIDEO, TYPE_TO_PLAYER, TYPE_FEED_UP_DOWN, TYPE_VIDEO_UP_DOWN
	}

	public static EventLogger getInstance() {
		if (instance == null) {
			instance = new EventLogger();
		}

		return instance;
	}

	/**
	 * Must be called before logEvent or uploadEvents; the context is kept for network-type
	 * lookups.
	 */
	public void init(Context context) {
		this.store = EventStore.create(context);
		this.context = context;
	}

	public void uploadEvents() {

		SysApplication.instance.initPreLaunchHooks();
		boolean networkAvailable = SysApplication.instance.isNetworkAvailable();
		if (!networkAvailable) {
			return;
		}

		// getAndSet lets only one caller start a batch; a concurrent call skips the upload and
		// falls through.
		if (!uploading.getAndSet(true)) {

			long queueSize = store.count();

			// With 25 stored and batchSize 10, only 10 events are requested.
			if (queueSize > batchSize) {
				queueSize = batchSize;
			}

			if (queueSize <= 0) {
				uploading.set(false);
				return;
			}

			try {

				// logEvent writes the row id of its latest insert here; -1 is used when nothing
				// was ever written.
				Long lastId = store.getLong("last_event_id");
				lastId = lastId != null ? lastId : -1L;
				Pair<Long, JSONArray> merger = mergeEvents(store.getEvents(lastId, queueSize), queueSize);

			
				if(merger.second.length() == 0) {
					uploading.set(false);
					return;
				}

				// Android's JSONObject.put removes a key given null, so event_id is stripped from
				// the payload after mergeEvents has read it into merger.first.
				for(int index = 0, total = merger.second.length(); index < total; ++ index) {
					JSONObject ele = merger.second.getJSONObject(index);
					ele.put("event_id", null);
				}
				
				// postEvents clears the uploading flag itself, so this path does not.
				postEvents(merger.second.toString(), merger.first);

			} catch (JSONException e) {
				uploading.set(false);
				timber.log.Timber.e(e.toString(), new Object[0]);
			}
		}
		
		SysApplication.instance.initPreLaunchHooks();
	}

	public void initQueueLimits() {
		// init limits
		int queueSize = CommonHelper.session.getRemoteConfig().getEventQueueSize();
		timber.log.Timber.d("initData - queueSize: " + queueSize, new Object[0]);

		// A remote size of 20 gives flushThreshold and batchSize 20 and maxQueueSize 30, leaving
		// 10 slots above the flush point.
		maxQueueSize = queueSize + 10;
		flushThreshold = queueSize;
		batchSize = queueSize;

	}

	public long logEvent(EventType type, String startTimeStr) {
		// check if network is available
		if (!SysApplication.instance.isNetworkAvailable()) {
			return -1;
		}

		// check account
		String account = ServiceManager.getInstance().getOldAccount();
		if(TextUtils.isEmpty(account)) {
			return -1;
		}

		// check queue size, if full, flush
		if (store.count() >= maxQueueSize) {
			timber.log.Timber.d("logEvent - queue is full - size: " + maxQueueSize, new Object[0]);
			// flush events
			uploadEvents();
			return -1;
		}

		// init start and end time
		if (startTimeStr == null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);
			String currentDateTimeString = sdf.format(new Date());
			startTimeStr = currentDateTimeString;
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);
		String currentDateTimeString = sdf.format(new Date());

		JSONObject event = new JSONObject();
		// A JSONException here is only logged; whatever fields were put are still stored.
		try {
			
			event.put("e", type.ordinal());
			event.put("st", startTimeStr);
			event.put("et", currentDateTimeString);
			event.put("n", AdConfigHolder.getNetworkType(context));
			
		} catch (JSONException e) {
			timber.log.Timber.e(e.toString(), new Object[0]);
		}

		timber.log.Timber.d("logEvent - event: " + event.toString(), new Object[0]);

		// persist data
		long rowId = store.insert(event.toString());

		// update last event store
		store.put("last_event_id", rowId);

		// check queue is full or not
		if (store.count() >= flushThreshold) {
			// The count is re-read after the insert, so the event just stored counts toward
			// flushThreshold.
			uploadEvents();
		}

		// Returns the store's row id, the same value now held in last_event_id.
		return rowId;
	}

	public Pair<Long, JSONArray> mergeEvents(List<JSONObject> events, long expectedSize) throws JSONException {
		// Output merged events as a JSON array

		JSONArray mergerEvents = new JSONArray();
		long lastColId = -1;
		// Takes events from the front of the list, emptying it as it goes, so the list must be
		// mutable. With expectedSize 10 and four events with ids 5 to 8, this gives a four-element
		// array, first 8, and a warning that it is short by 6.
		while (mergerEvents.length() < expectedSize) {
			//check for events
			if (events.isEmpty()) {
				timber.log.Timber.w(String.format("mergeEvents: number of events less than expected by %d", expectedSize - mergerEvents.length()), new Object[0]);
				break;
			}

			JSONObject ele = events.remove(0);

			lastColId = ele.getLong("event_id");
			mergerEvents.put(ele);
		}

		// first is -1 only when no event was taken.
		return new Pair<Long, JSONArray>(lastColId, mergerEvents);
	}


	public final void postEvents(String content, final long maxEventId) {
		
		timber.log.Timber.d("makeEventUploadPostRequest - events: " + content + ", maxEventId: " + maxEventId, new Object[0]);

		String base64EncodedContent = "";
		try
		{
			// Closing gos before toByteArray writes the gzip trailer, so the compressed bytes are
			// complete before encoding.
			ByteArrayOutputStream os = new ByteArrayOutputStream(content.length());
			GZIPOutputStream gos = new GZIPOutputStream(os);
			gos.write(content.getBytes());
			gos.close();
			byte[] compressed = os.toByteArray();
			os.close();
			
			// base64 encode
			base64EncodedContent = Base64Encoder.encode(compressed);
			timber.log.Timber.d("base64ed - len: " + base64EncodedContent.length() + ", val: " + base64EncodedContent, new Object[0]);
		}
		catch (IOException e)
		{
			timber.log.Timber.d(e, "makeEventUploadPostRequest - IOException: ", new Object[0]);
		}


		try {
			String compressedRequestEncoded = base64EncodedContent;
			AdConfigHolder.sendEvents(compressedRequestEncoded, new ErrorIgnoringCallback() {
				@Override
				public void onSuccess(Object o) {
					String result = (String)o;
					// An empty reply leaves the batch unmarked in the store.
					if (!TextUtils.isEmpty(result)) {
						try {
							// maxEventId is the id of the last event mergeEvents put in this
							// batch.
							store.markUploaded(maxEventId);
							timber.log.Timber.d("Event count in DB: " + store.count(), new Object[0]);

							JSONObject parsed = new JSONObject(result);
							int heart = parsed.optInt("current_heart");
							timber.log.Timber.d("heart: " + heart +
									", errorMsg: " + parsed.optString("error_msg") +
									"errorCode: " + parsed.optInt("error_code"), new Object[0]);

							// optInt yields 0 when current_heart is absent, and that value is
							// still passed to setHearts.
							SysApplication.instance.getFeedManager().setHearts(heart);
						} catch (Exception ex) {
							timber.log.Timber.d(ex, "makeEventUploadPostRequest -1- Exception: ", new Object[0]);
						}
					}
				}
			});

		} catch (Exception ex) {
			timber.log.Timber.d(ex, "makeEventUploadPostRequest -2- Exception: ", new Object[0]);
		} finally {
			// Runs as soon as sendEvents returns, whenever onSuccess is called.
			uploading.set(false);
		}


	}

}
