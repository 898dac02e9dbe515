/*
 * Tracks the signed-in User in static state, loaded from the database when the class initializes.
 * It offers registration, login, social login, logout, password restore and access-right queries,
 * each wrapped in a UiRelatedTask handed to Needle, whose b() makes the API calls and whose a(...)
 * passes the outcome to the caller. A successful login or registration replaces the stored User
 * row, and a failed one deletes it together with the cached access rights. Every state change
 * posts a Runnable to the main looper that calls the registered AuthorizationStateListeners with
 * currentUser while holding the class lock, the same lock the add and remove methods take.
 */
package com.zenberel.vedomosti.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.activeandroid.sebbia.query.Delete;
import com.activeandroid.sebbia.query.Select;
import com.fasterxml.jackson.databind.JsonNode;
import com.zenberel.utils.Log;
import com.zenberel.utils.social.SocialHelper;
import com.zenberel.vedomosti.analytics.Analytics;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.favourites.PageableFavoritesList;
import com.zenberel.vedomosti.model.subscriptions.AccessRight;
import com.zenberel.vedomosti.model.subscriptions.AccessRightListener;
import com.zenberel.vedomosti.model.subscriptions.AccessRightsList;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.util.HashSet;
import java.util.Set;

import needle.CancelableRunnable;
import needle.Needle;
import needle.UiRelatedTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizationManager {

	/**
	 * Bound to the main looper, so listener notifications run on the main thread whichever thread
	 * reports the change.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Null when nobody is signed in. It is written only by setCurrentUser and removeCurrentUser
	 * and read without a lock by getCurrentUser and the callbacks.
	 */
	private static User currentUser;

	static {
		// Restores the stored User row, if any, so a session survives an app restart; it stays
		// null when the table is empty.
		currentUser = (User) new Select().from(User.class).executeSingle();
	}

	/**
	 * Guarded by the class lock. Being a HashSet, adding the same listener twice registers it
	 * once.
	 */
	private static Set<AuthorizationStateListener> stateListeners = new HashSet<AuthorizationStateListener>();

	synchronized public static void addAuthorizationStateListener(AuthorizationStateListener listener) {
		stateListeners.add(listener);
	}

	synchronized public static void removeAuthorizationStateListener(AuthorizationStateListener listener) {
		stateListeners.remove(listener);
	}

	public static User getCurrentUser() {
		return currentUser;
	}

	public static void register(final String email, final String password, final String firstName,
		final String lastName, final String nickname, final String phone, final boolean oauth,
		final ModelCallback<User> callback) {
		// Builds {"user_with_password":{...}} or, when oauth is true, {"user_with_oauth":{...}}.
		// The password is included only without oauth, and nickname and phone only when non-empty.
		// A JSONException is rethrown on the caller's thread before any request is made.
		final JSONObject json = new JSONObject();

		JSONObject userData = new JSONObject();

		try {
			userData.put("email", email);

			if (oauth == false) {
				userData.put("password", password);
			}

			userData.put("first_name", firstName);
			userData.put("last_name", lastName);

			if (!TextUtils.isEmpty(nickname)) {
				userData.put("nickname", nickname);
			}

			if (!TextUtils.isEmpty(phone)) {
				userData.put("phone", phone);
			}

			if (oauth == false) {
				json.put("user_with_password", userData);
			} else {
				json.put("user_with_oauth", userData);
			}
		} catch (JSONException e) {
			throw new RuntimeException("Failed to construct register JSON", e);
		}

		Needle.a().execute(new UiRelatedTask<Boolean>() {

			@Override
			protected Boolean b() {
				// The method matches the wrapper key chosen above: REGISTER_SOCIAL with
				// user_with_oauth, REGISTER with user_with_password.
				API.ApiMethod method = (oauth ? API.ApiMethod.REGISTER_SOCIAL : API.ApiMethod.REGISTER);

				API.ApiResponse response = API.request(method, json);

				if (response.isSuccessful()) {
					Analytics.trackFbEvent(Analytics.FbEvent.REGISTER_SUCCESS);
					setCurrentUser(response.getJson());
				} else {
					// A failed registration also signs out any current user and notifies
					// listeners.
					removeCurrentUser();
				}

				return response.isSuccessful();
			}

			@Override
			protected void a(Boolean result) {
				// The callback gets currentUser as it is at this point, which is null after a
				// failure.
				callback.onActionCompleted(result, currentUser);
			}

		});
	}

	public static void login(final String email, final String password, final ModelCallback<User> callback) {
		Needle.a().execute(new UiRelatedTask<Boolean>() {
			@Override
			protected Boolean b() {
				API.ApiResponse response = API.request(API.ApiMethod.LOGIN, "email", email, "password", password);

				if (response.isSuccessful()) {
					Analytics.trackFbEvent(Analytics.FbEvent.AUTH_SUCCESS);
					setCurrentUser(response.getJson());
					// After a successful login, access rights are fetched once with no retries and
					// favorites are synced, both before the callback runs.
					queryAccessRightSync(0);
					PageableFavoritesList.getInstance().syncFavorites();
				} else {
					Analytics.trackFbEvent(Analytics.FbEvent.AUTH_FAIL);
					removeCurrentUser();
				}

				return response.isSuccessful();
			}

			@Override
			protected void a(Boolean result) {
				callback.onActionCompleted(result, currentUser);
			}
		});
	}

	/**
	 * Логин через соцсети
	 */
	public static void loginUsingSocial(final SocialHelper.SocialProvider provider, final String oauthToken,
		final String oauthTokenSecret, final ModelCallback<User> callback) {
		Needle.a().execute(new UiRelatedTask<User>() {

			@Override
			protected User b() {
				API.ApiResponse response = null;

				// The token secret is sent only when it is non-empty.
				if (!TextUtils.isEmpty(oauthTokenSecret)) {
					response = API.requestWithQuery(API.ApiMethod.LOGIN_WITH_SOCIAL, "oauth_token", oauthToken, "oauth_token_secret",
						oauthTokenSecret, "provider", provider.getNetworkName());
				} else {
					response = API.requestWithQuery(API.ApiMethod.LOGIN_WITH_SOCIAL, "oauth_token", oauthToken, "provider",
						provider.getNetworkName());
				}

				User user = null;
				if (response.isSuccessful()) {
					Analytics.trackFbEvent(Analytics.FbEvent.AUTH_SUCCESS, Analytics.FbEventParam.SOCIAL, provider.getNetworkName());

					// Получаем профиль
					API.ApiResponse profileResponse = API.request(API.ApiMethod.GET_PROFILE);
					// When the profile loads, the user becomes current only if registered,
					// confirmed or a subscriber, but it is returned to the callback either way.
					// When the profile fails, the user parsed from the login response is returned
					// without being stored, so a successful callback does not imply a current
					// user.
					if (profileResponse.isSuccessful()) {
						user = JSONUtils.fromJson(profileResponse.getJson(), User.class);
						// Проверка на валидность
						if (user != null && (user.isRegistered() || user.isConfirmed() || user.isSubscriber())) {
							setCurrentUser(user);
							queryAccessRightSync(0);
						}
					} else {
						user = JSONUtils.fromJson(response.getJson(), User.class);
					}
				} else {
					// Unlike login, a failed social login leaves the current user untouched.
					Analytics.trackFbEvent(Analytics.FbEvent.AUTH_FAIL, Analytics.FbEventParam.SOCIAL, provider.getNetworkName());
				}

				return user;
			}

			@Override
			protected void a(User user) {
				callback.onActionCompleted(user != null, user);
			}

		});
	}

	public static void logout(final ModelCallback<User> callback) {
		Needle.a().execute(new UiRelatedTask<Boolean>() {
			@Override
			protected Boolean b() {
				// Local sign-out happens whatever the server answers, and the result reflects only
				// the response. queryAccessRight(null) refetches session rights with no listener.
				API.ApiResponse response = API.request(API.ApiMethod.LOGOUT);
				Analytics.trackFbEvent(Analytics.FbEvent.DEAUTH);
				SocialHelper.getInstance().clearVkToken();
				removeCurrentUser();
				AccessRightsList.getInstance().reset();
				queryAccessRight(null);
				return response.isSuccessful();
			}

			@Override
			protected void a(Boolean result) {
				if (callback != null) {
					callback.onActionCompleted(result, currentUser);
				}
			}
		});
	}

	public static interface RestorePasswordListener {

		void onPasswordRestored(boolean restored);

	}

	/**
	 * Returns the same task it schedules, so the caller keeps a handle on the request.
	 */
	public static CancelableRunnable restorePassword(final String email, final RestorePasswordListener listener) {
		UiRelatedTask<Boolean> runnable = new UiRelatedTask<Boolean>() {

			@Override
			protected Boolean b() {
				API.ApiResponse response = API.requestWithQuery(API.ApiMethod.RESTORE_PASSWORD, "email", email);
				return response.isSuccessful();
			}

			@Override
			protected void a(Boolean result) {
				if (!d()) {
					listener.onPasswordRestored(result);
				}
			}

		};

		Needle.a().execute(runnable);

		return runnable;
	}

	public static CancelableRunnable queryAccessRight(final AccessRightListener listener) {
		return queryAccessRight(listener, 0);
	}

	/**
	 * retriesCount is the number of extra attempts after the first; the listener may be null.
	 */
	public static CancelableRunnable queryAccessRight(final AccessRightListener listener, final int retriesCount) {
		UiRelatedTask<AccessRight> runnable = new UiRelatedTask<AccessRight>() {

			@Override
			protected AccessRight b() {
				return AuthorizationManager.queryAccessRightSync(retriesCount);
			}

			@Override
			protected void a(AccessRight result) {
				if (!d() && listener != null) {
					listener.onAccessRightAcquired(result);
				}
			}

		};

		Needle.a().execute(runnable);

		return runnable;
	}

	// Повторяем запрос retriesCount раз, удваивая паузу начиная с 5 секунд
	public static AccessRight queryAccessRightSync(final int retriesCount) {
		AccessRight right = null;
		// Waits 5 s, then 10 s, 20 s and so on between attempts, with no wait after the last one.
		// For example, retriesCount 2 makes three requests with sleeps of 5 s and 10 s. The loop
		// blocks the calling thread.
		int msToWait = 5;

		for (int i = 0; i < retriesCount + 1; i++) {
			Log.i("Trying to get access right for the " + (i + 1) + " time");

			API.ApiResponse response = API.request(API.ApiMethod.GET_SESSION_ACCESS_RIGHTS);

			if (response.getJson() != null) {
				JsonNode json = response.getJson();
				// An attempt succeeds only when the response has access_rights and parsing them as
				// SESSION rights into the shared AccessRightsList yields an active right.
				if (json.has("access_rights")) {
					AccessRightsList.getInstance().parseAccessRights(AccessRight.Source.SESSION,
						json.get("access_rights"));
					right = AccessRightsList.getInstance().getActiveAccessRight();
					if (right != null) {
						reportAuthorizationStateToListeners();
						return right;
					}
				}
			}
			if (i != retriesCount) {
				try {
					Thread.sleep(msToWait * 1000);
					msToWait = msToWait * 2;
				} catch (InterruptedException e) {
					// An interruption during the pause aborts the whole query with a
					// RuntimeException.
					throw new RuntimeException(e);
				}
			}

		}

		// Listeners are notified after every attempt has failed, just as they are on success.
		reportAuthorizationStateToListeners();

		return null;
	}

	public static interface AuthorizationStateListener {

		public void authorizationStateChanged(User current);

	}

	private static void removeCurrentUser() {
		// Deletes every User row before clearing the in-memory user and the cached rights.
		new Delete().from(User.class).execute();
		currentUser = null;

		AccessRightsList.getInstance().reset();

		reportAuthorizationStateToListeners();
	}

	private static void setCurrentUser(JsonNode json) {
		setCurrentUser(JSONUtils.fromJson(json, User.class));
	}

	private static void setCurrentUser(User user) {
		// Deleting all rows first keeps at most one User row stored.
		new Delete().from(User.class).execute();
		currentUser = user;
		currentUser.save();

		reportAuthorizationStateToListeners();
	}

	private static void reportAuthorizationStateToListeners() {
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				// Holding the class lock keeps the add and remove methods from changing the set
				// during iteration. Listeners receive currentUser as read when the Runnable runs,
				// not when it was posted.
				synchronized (AuthorizationManager.class) {
					for (AuthorizationStateListener listener : stateListeners) {
						listener.authorizationStateChanged(currentUser);
					}
				}
			}

		});
	}
}
