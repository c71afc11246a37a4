package com.sydario.socialaccounts.service;

import org.scribe.model.Token;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydario.socialaccounts.data.FollowersStore;
import com.sydario.socialaccounts.data.Preferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Handles the logic to fetch the lists of people we follow and who follows us
 */
public class SocialAccountService {
	public Context context;
	public FollowersStore database;
	public ArrayList followerIds;
	public ArrayList followingIds;
	public ArrayList users;
	/**
	 * The new-followers and unfollowers lists on screen, which their clear control compares.
	 */
	public ArrayList newFollowers;
	public ArrayList unfollowers;
	public Preferences session;

	public LoadListener loadListener;
	public ActionListener actionListener;
	protected AuthorizationListener authorizationListener;

	/**
	 * Set by SyncTask to true when the follower table was empty before the sync.
	 */
	protected Boolean firstRun = false;

	public org.scribe.oauth.OAuthService oauthService;
	public Token oauthToken;
	protected String authorizationUrl;

	/**
	 * Both flags must be true before startSyncIfReady starts a SyncTask.
	 */
	public Boolean followersLoaded = false;
	public Boolean followingLoaded = false;
	/**
	 * Upper bound for the progress bar. Subclasses add one step per expected page.
	 */
	public int maxProgress = 2;

	/**
	 * True from startReload until the sync finishes or the dialog is cancelled.
	 */
	protected Boolean reloading = false;
	/**
	 * Shared by both page fetchers. Any 200 response resets it, whichever list it came from.
	 */
	protected int retryCount = 0;

	public ProgressDialog progressDialog;

	protected ArrayList storedFollowers;
	protected ArrayList storedPending;
	protected ArrayList storedFollowings;

	/**
	 * Values placed in Message.what by the follow and unfollow tasks. A Message left at 0 matches
	 * neither.
	 */
	public static int MSG_ERROR = 1;
	public static int MSG_SUCCESS = 2;

	protected AsyncTask followersTask;
	protected AsyncTask followingTask;


	/**
	 * The store is opened here, and nothing in this class closes it.
	 */
	public SocialAccountService(Context context) {
		// Open the connection to the database
		this.database = new FollowersStore(context);
		this.database.open();
		this.context = context;
		this.session = new Preferences(this.context);
	}

	public String getCallbackUrl() {
		// The base has no callback URL. Subclasses return the real one.
		return "";
	}
	
	/**
	 * Initiates or continues the authorization processing for this service
	 */
	public void requestAuthorization() {

	}

	/**
	 * The name of this social account service
	 */
	public String getServiceName() {
		return "";
	}

	/**
	 * Has this user authorized this service yet?
	 */
	public boolean isAuthorized() {
		// Authorized only means a token is stored. It is not checked against the server.
		return (session.getAccessToken() != null);
	}

	/**
	 * Carry on with the OAuth handshake by providing the credentials for this
	 * account service
	 * 
	 * @param apiKey
	 *            The API Key given to you by the service
	 * @param apiSecret
	 *            The API secret for your consumer key given to you by the
	 *            service
	 */
	public void onCredentials(String apiKey, String apiSecret) {

	}

	/**
	 * Called with the OAuth access token once the user has authorized
	 * 
	 * @param code
	 */
	public void onAccessToken(String code) {

	}

	/**
	 * Has the user authenticated with this social network yet?
	 * 
	 * @return true when authenticated, false otherwise
	 */
	public Boolean isAuthenticated() {
		// Needs both a stored token and a stored username.
		if ((isAuthorized()) && (session.getUsername() != null)) {
			return true;
		}
		return false;
	}

	/**
	 * Return whether a reload of followers and following is in progress
	 */
	public Boolean getReloading() {
		return reloading;
	}

	/**
	 *  Handles starting of a reload from this service
	 */
	public void startReload() {
		// Back press cannot dismiss the dialog, so the Cancel button and CancelListener are the
		// only way out.
		this.reloading = true;
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new CancelListener(this));
		progressDialog.setMessage("Reloading Profile ...");
		progressDialog.show();
		// Progress starts at 0 on every reload. The fetchers add one per request.
		progressDialog.setProgress(0);
	}

	/**
	 * Hide the progress dialog if required
	 */
	public void dismissProgress() {
		try {
			// The context must be an Activity because of this cast. Any exception here, a failed
			// cast included, is swallowed. The field is cleared only when the dialog was actually
			// showing.
			if (progressDialog != null && !((Activity) context).isFinishing()) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Loads the followers from social account service
	 */
	public void loadFollowers() {

	}

	/**
	 * Loads the followings from social account service
	 */
	public void loadFollowings() {

	}

	/**
	 * Start to follow the specified user
	 * 
	 * @param userId
	 *            The id of the user to start following
	 */
	public void followUser(String userId) {

	}

	/**
	 * Unfollow the specified user
	 * 
	 * @param userId
	 *            The id of the user to stop following
	 */
	public void unfollowUser(String userId) {

	}

	/**
	 * Synchronize changes to the database
	 */
	public void syncData() {

	}

	/**
	 * Starts syncing once both followers and followings have been loaded
	 */
	public void startSyncIfReady() {
		// if both have been loaded and we're still supposed to be refreshing
		if ((progressDialog != null) && !((Activity) context).isFinishing()) {
			// Both load tasks call this when they finish, so whichever finishes second starts the
			// sync. Nothing happens once the dialog is gone or hidden, for example after cancel.
			if ((progressDialog.isShowing()) && followersLoaded && followingLoaded) {
				progressDialog.setMessage("Processing results ...");
				progressDialog.show();
				// The timestamp is stored before the sync runs, formatted as a long date with a
				// short time in the default locale.
				Date lastUpdatedDate = new Date();
				String lastUpdated = SimpleDateFormat.getDateTimeInstance(
						SimpleDateFormat.LONG, SimpleDateFormat.SHORT).format(
						lastUpdatedDate);
				this.session.setLastUpdated(lastUpdated);
				new SyncTask(this).execute("");
			}
		}
	}

	/**
	 * Replaces the context used for dialogs
	 */
	public void setContext(Context context) {
		// Must be an Activity, because dismissProgress and startSyncIfReady cast it.
		this.context = context;
	}

	/**
	 * Set a listener for loading updates
	 * 
	 * @param listener
	 */
	public void setLoadListener(LoadListener listener) {
		loadListener = listener;
	}

	/**
	 * Add listener for action updates
	 * 
	 * @param listener
	 */
	public void setActionListener(ActionListener listener) {
		actionListener = listener;
	}

	/**
	 * This is used internally to add a listener
	 */
	public void setAuthorizationListener(AuthorizationListener listener) {
		authorizationListener = listener;
	}
}
