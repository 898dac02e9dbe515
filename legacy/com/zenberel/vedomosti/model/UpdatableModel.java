package com.zenberel.vedomosti.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import needle.CancelableRunnable;
import needle.Needle;
import needle.UiRelatedTask;

/**
 * Base for stored models refreshed from an API path. lastUpdated is a millisecond timestamp and
 * lastModified is the value sent back with the next request.
 */
public abstract class UpdatableModel extends Model {
	protected static Handler mainLoopHanlder = new Handler(Looper.getMainLooper());
	
	@Column(name="last_updated") protected long lastUpdated;
	@Column(name="last_modified") protected String lastModified;
		
	private transient UiRelatedTask<API.Error> updateTask;
	private transient boolean lazyLoaded;
	private transient boolean lockCancel = false;
	private transient List<UpdateListener<? extends UpdatableModel>> listeners = new ArrayList<UpdateListener<? extends UpdatableModel>>();
	
	protected UpdatableModel() {
	}	
	
	/**
	 * Getter for timestamp of last update
	 */
	public long getLastUpdated() {
		return lastUpdated;
	}
	
	public void setLastUpdated(long lastUpdated){
		this.lastUpdated = lastUpdated;
	}

	/**
	 * Getter for last modified value
	 */
	public String getLastModified() {
		return lastModified;
	}
	
	protected boolean canLazyLoad() {
		return false;
	}
	
	/**
	 * Should perform lazy loading. Called in backgroud thread
	 */
	protected void performLazyLoad() {}

	/**
	 * Core update logic here. Should call reportUpdateStarted/Finished if using non-standard logic  
	 * @param updateTask task that will perform update
	 * @param forced should ignore cache
	 */
	protected API.Error performUpdate(CancelableRunnable updateTask, boolean forced) {
		Log.d("Running update for " + getClass().getSimpleName() + ", id = " + getId() + " forced = " + forced);
		
		API.Error result = null;
		
		boolean reportUpdate = false;
		
		// An explicit start is reported only when a lazy load is pending or nothing is cached yet.
		// Otherwise the start is reported only once a successful response arrives.
		if (needLazyLoading() || TextUtils.isEmpty(lastModified)) {
			reportUpdate = true;
			reportUpdateStarted();
		}
			
		if (needLazyLoading()) {
			//Lazy loading is serialized with other model access
			synchronized (Model.class) {
				Log.d("Lazy loading " + getClass().getSimpleName());
				performLazyLoad();
			}
			// Set after loading so needLazyLoading() is false from now on for this instance.
			lazyLoaded = true;
			//After lazy loading we should check if additional update is needed
			if (needsUpdate() == false || 
					(isEmpty() == false && Utils.isNetworkAvailable(VDApplication.getInstance()) == false)) {
				return result;
			}
		}
	
		if (Utils.isNetworkAvailable(VDApplication.getInstance()) == false) {
			result = API.Error.NO_CONNECTION;
		} else {
			Log.d(TextUtils.isEmpty(lastModified) ? "Not using lastModified when updating" :
					("Using " + lastModified + " when updating " + getClass().getSimpleName()));
			API.ApiResponse response = API.request(getUpdatePath(), lastModified);
			
			if (response.isSuccessful()) {
				if (reportUpdate == false)
					reportUpdateStarted();
				// Both values are set before parseAndSave so that its save() stores them with the
				// parsed data.
				String previousModified = lastModified;
				long previousUpdated = lastUpdated;
				lastUpdated = System.currentTimeMillis();
				lastModified = response.getLastModified();
				
				try {
					Log.d("Parse and saving " + getClass().getSimpleName());
					synchronized (Model.class) {
						parseAndSave(response);
					}
				} catch (JsonProcessingException e) {
					e.printStackTrace();
					Log.e("Failed to parse JSON while updating " + getClass().getSimpleName(), e);
					lastUpdated = previousUpdated;
					lastModified = previousModified;
					result = API.Error.UNKNOWN_ERROR;
				}
			} else {
				// Nothing changed on the server, so only the timestamp is refreshed and persisted.
				// needsUpdate() then waits another period. Listeners still get NO_MODIFICATION
				// with success false.
				if (response.getError() == API.Error.NO_MODIFICATION) {
					lastUpdated = System.currentTimeMillis();
					save();
				}
				// Clearing lastModified makes the retry unconditional. The call repeats for as
				// long as the subclass keeps answering true.
				if (shouldForceUpdateAfterResponse(response)) {
					lastUpdated = 0;
					lastModified = null;
					result = performUpdate(updateTask, forced);
				} else 
					result = response.getError();
			}
		}
		
		return result;
	}
	
	
	public void addListener(UpdateListener<? extends UpdatableModel> listener) {
		// The lock is class-wide, so it is shared by every model instance and by both report
		// methods.
		synchronized (UpdatableModel.class) {
			listeners.add(listener);
		}
	}
	
	public void removeListener(UpdateListener listener) {
		synchronized (UpdatableModel.class) {
			listeners.remove(listener);
		}
	}
		
	/**
	 * Main endpoint for update. Run in all update cases. 
	 * Performs update, calls performUpdate() and delivers messages to all listeners
	 * @param forced should ignore cache
	 * @param lockUpdate should be ignored by future cancels
	 */
	final public void update(final boolean forced, boolean lockUpdate) {		
		// Clearing both sends the request without lastModified and makes isEmpty() true until a
		// response arrives.
		if (forced) {
			lastUpdated = 0;
			lastModified = null;
		}
		
		// A locked previous task is not canceled here. It keeps running while updateTask is
		// replaced.
		if (isUpdateInProgress())
			cancelUpdate();
		
		// Stays set until this update finishes without being canceled. Until then, cancelUpdate()
		// does nothing.
		lockCancel = lockUpdate;
		
		updateTask = new UiRelatedTask<API.Error>() {				
			@Override
			protected void thenDoUiRelatedWork(API.Error result) {
				onUpdateFinished(result);
			}
			
			@Override
			protected API.Error doWork() {
				return runUpdate();
			}
			
			protected API.Error runUpdate() {
				return performUpdate(this, forced);
			}
			
			protected void onUpdateFinished(API.Error result) {
				// A canceled task reports nothing to listeners.
				if (isCanceled() == false) {
					//Release lockUpdate before reporting of all errors
					lockCancel = false;
					reportUpdateFinish(result);
				}
				if (updateTask == this)
					updateTask = null;
			}
		};
		
		Needle.onBackgroundThread().execute(updateTask);
	}
	
	/**
	 * Endpoint for update. Run in all update cases. 
	 * Performs update, calls performUpdate() and delivers messages to all listeners
	 * @param forced should ignore cache
	 */
	final public void update(boolean forced) {
		update(forced, false);
	}

	/**
	 * @return is update in progress right now
	 */
	public boolean isUpdateInProgress() {
		return (updateTask != null && updateTask.isCanceled() == false);
	}

	/**
	 * Cancels current update (middle of a performUpdate() call). 
	 * If lockUpdate was set on update method, nothing will be canceled
	 */
	public void cancelUpdate() {
		if (lockCancel == false && isUpdateInProgress())
			updateTask.cancel();
	}
	
	/**
	 * Checks all update conditions in an object(lazy load is needed, update is needed and so on)
	 */
	public boolean needsUpdate() {
		// An update is due when a lazy load is pending, or conditional data is older than 5
		// minutes, or the data is older than getUpdatePeriod(). For example, lastUpdated 0 is
		// always due. For User, a set lastModified makes it due after 5 minutes instead of 1 day.
		return (needLazyLoading() || 
				(!TextUtils.isEmpty(lastModified) && System.currentTimeMillis() > lastUpdated + TimeUnit.MINUTES.toMillis(5))|| 
				(System.currentTimeMillis() > lastUpdated + getUpdatePeriod()));
	}
	
	/**
	 * Update is really started in performUpdate. 
	 */
	protected void reportUpdateStarted() {
		mainLoopHanlder.post(new Runnable() {		
			@Override
			public void run() {
				synchronized (UpdatableModel.class) {
					// Iterates over a copy, so a listener may add or remove listeners from inside
					// its callback.
					for (UpdateListener listener : new ArrayList<UpdateListener<? extends UpdatableModel>>(listeners)) {
						listener.updateStarted(UpdatableModel.this);
					}
				}
			}
		});
	}
		
	/**
	 * Delivers messages(success or not) to all listeners.
	 * Runs in main thread 
	 * @param error error or null on success
	 */
	protected void reportUpdateFinish(final API.Error error) {
		mainLoopHanlder.post(new Runnable() {
			@Override
			public void run() {
				synchronized (UpdatableModel.class) {
					for (UpdateListener listener : new ArrayList<UpdateListener<? extends UpdatableModel>>(listeners)) {
						listener.onUpdated(UpdatableModel.this, error == null ? true : false, error);
					}
				}
			}
		});
	}
	
	/**
	 * Period for updating
	 */
	abstract protected long getUpdatePeriod();
	
	/**
	 * Path for updating purposes in API for this updatable model object
	 */
	abstract protected String getUpdatePath();

	/**
	 * Parsing response and saving info in DB
	 */
	abstract protected void parseAndSave(API.ApiResponse response) throws JsonProcessingException;
	
	protected boolean shouldForceUpdateAfterResponse(API.ApiResponse response) {
		return false;
	}
	
	private boolean needLazyLoading() {
		// Applies only to rows that already have an id, and only once per instance.
		return canLazyLoad() && getId() != null && !lazyLoaded;
	}
	
	/**
	 * @return if object is empty
	 */
	public boolean isEmpty() {
		// 0 means never updated, or reset by a forced update.
		return lastUpdated == 0;
	}

	/**
	 * Interface for all listener needed
	 */
	public static interface  UpdateListener<T extends UpdatableModel> {
		public void updateStarted(T object);

		public void onUpdated(T object, boolean success, API.Error error);
	}
}
