package com.sydario.socialaccounts.service.instagram;

import org.scribe.model.Token;
import org.scribe.model.Verb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sydario.socialaccounts.model.User;
import com.sydario.socialaccounts.service.InstagramApi;
import com.sydario.socialaccounts.service.SocialAccountService;
import com.sydario.socialaccounts.data.Session;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Handles the logic to fetch the lists of Instagram friends we're following and
 * who follows us. All the data is synced to a local database so we
 * can easily grab a version of that
 */
@SuppressLint("NewApi")
public class InstagramService extends SocialAccountService {

	/**
	 * The OAuth service is built from Session values, so Session must be filled before
	 * construction.
	 */
	public InstagramService(Context context) {
		super(context);
		this.oauthService = new org.scribe.builder.ServiceBuilder()
				.provider(InstagramApi.class)
				.apiKey(Session.getInstance().getClientId())
				.callback(Session.getInstance().getCallbackUrl())
				.apiSecret(Session.getInstance().getClientSecret()).build();
			
	}
	
	/**
	 * The API's address: the instagram.api setting, else Instagram's own.
	 */
	String apiUrl() {
		return System.getProperty("instagram.api", "https://api.instagram.com/v1");
	}

	@Override
	public String getCallbackUrl () {
		// Returns the same Session value that the constructor hands to the builder.
		return Session.getInstance().getCallbackUrl();
	}

	/**
	 * The name of this social account service
	 */
	@Override
	public String getServiceName() {
		return "Instagram";
	}

	/**
	 * Initiates or continues the authorization processing for this service
	 */
	@Override
	public void requestAuthorization() {

		this.authorizationUrl = oauthService.getAuthorizationUrl(null);
		// authorizationListener must be set before this runs.
		this.authorizationListener.onAuthorizationUrl(this.authorizationUrl);

	}

	/**
	 * Stores the access token and starts a reload
	 * 
	 * @param oauthToken
	 */
	@Override
	public void onAccessToken(String oauthToken) {

		// The token is saved first so that later reloads can rebuild it from the session. The
		// secret slot is left empty.
		this.session.setAccessToken(oauthToken);
		Log.d(null, "oauth token received");
		this.oauthToken = new Token(oauthToken, "");

		// Now we've got the token, dismiss any progress dialog
		dismissProgress();
		// start the reload immediately
		startReload();
	}

	/**
	 * Handles starting of a reload from Instagram
	 */
	@Override
	public void startReload() {
		// super shows the dialog, so progressDialog is non-null below.
		super.startReload();
		// Each reload starts with a fresh retry budget.
		retryCount = 0;

		// We have to load both followers and following to be able to build a
		// comparison list

		// Connect followers and following pages to progress bar
		this.maxProgress = 2; // starts out with two requests, we'll add more as
								// required
		this.maxProgress += this.session.getFollowers() / 50; // 50
																	// records
																	// per page
		this.maxProgress += this.session.getFollowing() / 50;
		// Example: 120 followers and 30 followed give 2 + 2 + 0 = 4 steps. Integer division drops
		// partial pages.
		progressDialog.setMax(maxProgress);

		// Rebuilds the token from storage when the service was created after authorization.
		if (oauthToken == null) {
			oauthToken = new Token(
					this.session.getAccessToken(), "");
		}
		// From Honeycomb on, execute() runs tasks one at a time, so the thread pool is asked for
		// explicitly.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			new ProfileLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new ProfileLoader(this).execute();
		}
	}

	/**
	 * Loads followers user ids
	 */
	@Override
	public void loadFollowers() {
		// Show the progress dialog and output messages to be more specific
		if ((progressDialog != null) && !((Activity) context).isFinishing()) {
			progressDialog.setMax(maxProgress);
			progressDialog.setMessage("Reloading Followers ...");
			progressDialog.show();
		}
		// A fresh list for each load. LoadFollowersTask appends ids to it when done.
		this.followerIds = new ArrayList();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			this.followersTask = new LoadFollowersTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			this.followersTask = new LoadFollowersTask(this).execute();
		}
	}
	
	/**
	 * Fetches this page and then, recursively, every next_url page. Returns all users collected so
	 * far. When retries run out on any page, or a request fails, it returns null.
	 */
	ArrayList fetchFollowersPage(LoadFollowersTask poller, String pageUrl) {
		ArrayList userIds = new ArrayList();
		// increment progress
		try {
			if (progressDialog != null && ((Activity) context).isFinishing() == false) {
				// Every request, retries included, advances the bar by one.
				progressDialog.setProgress(progressDialog.getProgress() + 1);
			}
		} catch (Exception e) {
		}
		try {
			// Create request
			org.scribe.model.OAuthRequest httpRequest = new org.scribe.model.OAuthRequest(Verb.GET, pageUrl);
			oauthService.signRequest(oauthToken, httpRequest);
			org.scribe.model.Response httpResponse = httpRequest.send();
			// Only status 200 counts as success. Any other status retries the same URL.
			if (httpResponse.getCode() == 200) {
				// reset retry count
				retryCount = 0;
				JSONObject res = (JSONObject) new JSONTokener(
						httpResponse.getBody()).nextValue();
				// Collect the users of this page
				JSONArray data = res.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject user = data.getJSONObject(i);
					User pageUser = new User();
					pageUser.setId(user.getString("id"));
					pageUser.setUsername(user.getString("username"));
					pageUser.setFullName(user.getString("full_name"));
					pageUser.setProfilePicture(user
							.getString("profile_picture"));
					userIds.add(pageUser);
				}

				// Is there another page of results?
				if (res.getJSONObject("pagination").has("next_url")) {
					// Recursion depth grows with the page count. Cancelling stops further pages
					// but keeps those already read.
					String nextPageUrl = res.getJSONObject("pagination")
							.getString("next_url");
					if (!poller.isCancelled()) {
						userIds.addAll(fetchFollowersPage(poller, nextPageUrl));
					}
				}
			} else {
				// The check is <= 5, so up to six retries follow the last reset. The counter is
				// shared with the followings fetcher.
				if (retryCount <= 5) {
					// retry this page
					retryCount++;
					// Stop retrying once the task has been cancelled
					if (!poller.isCancelled()) {
						Log.d(null, "retrying " + pageUrl);
						userIds = fetchFollowersPage(poller, pageUrl);
					}
				} else {
					userIds = null;
				}
			}

		} catch (Exception e) {
			// Network or parse errors, and a later page that ran out of retries (addAll(null)
			// throws), fail the whole list with null.
			e.printStackTrace();
			userIds = null;
		}

		return userIds;
	}

	/**
	 * Loads users that are followed
	 */
	@Override
	public void loadFollowings() {
		// Show the progress dialog and output messages to be more specific
		if ((progressDialog != null) && !((Activity) context).isFinishing()) {
			progressDialog.setMax(maxProgress);
			progressDialog.setMessage("Reloading Followers ...");
			progressDialog.show();
		}
		// A fresh list for each load. LoadFollowingsTask appends ids to it when done.
		this.followingIds = new ArrayList();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			this.followingTask = new LoadFollowingsTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			this.followingTask = new LoadFollowingsTask(this).execute();
		}
	}
	
	ArrayList fetchFollowingsPage(LoadFollowingsTask poller, String pageUrl) {

		ArrayList userIds = new ArrayList();

		Log.d("Service", "Loading request " + pageUrl);

		// Every request, retries included, advances the bar by one.
		if ((progressDialog != null) && !((Activity) context).isFinishing()) {
			progressDialog.setProgress(progressDialog.getProgress() + 1);
		}

		try {
			// Create request
			org.scribe.model.OAuthRequest httpRequest = new org.scribe.model.OAuthRequest(Verb.GET, pageUrl);
			oauthService.signRequest(oauthToken, httpRequest);
			org.scribe.model.Response httpResponse = httpRequest.send();
			if (httpResponse.getCode() == 200) {
				retryCount = 0;

				JSONObject res = (JSONObject) new JSONTokener(
						httpResponse.getBody()).nextValue();
				// Collect the users of this page
				JSONArray data = res.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject user = data.getJSONObject(i);
					User pageUser = new User();
					pageUser.setId(user.getString("id"));
					pageUser.setUsername(user.getString("username"));
					pageUser.setFullName(user.getString("full_name"));
					pageUser.setProfilePicture(user
							.getString("profile_picture"));
					userIds.add(pageUser);
				}
				// Is there another page of results?
				if (res.getJSONObject("pagination").has("next_url")
						&& !poller.isCancelled()) {
					String nextPageUrl = res.getJSONObject("pagination")
							.getString("next_url");
					userIds.addAll(fetchFollowingsPage(poller, nextPageUrl));
				}

			} else {
				// The check is <= 5, so up to six retries follow the last reset. The counter is
				// shared with the followers fetcher.
				if (retryCount <= 5) {
					// retry this page
					retryCount++;
					Log.d(null, "retrying " + pageUrl);
					// Stop retrying once the task has been cancelled
					if (!poller.isCancelled()) {
						userIds = fetchFollowingsPage(poller, pageUrl);
					}
				} else {
					userIds = null;
				}
			}
		} catch (Exception e) {
			// As in fetchFollowersPage: any failure, a later page's included, fails the list.
			e.printStackTrace();
			userIds = null;
		}

		return userIds;
	}

	/**
	 * Start to follow the specified user
	 * 
	 * @param userId
	 *            The id of the user to start following
	 */
	@Override
	public void followUser(String userId) {
		if (oauthToken == null) {
			// The token is rebuilt here with the stored secret. Reloads pass an empty one instead.
			oauthToken = new Token(this.session
					.getAccessToken(), this.session.getAccessTokenSecret());
		}
		// Runs through execute(), so on newer versions it queues behind other serial tasks.
		new FollowTask(this).execute(userId);
	}

	/**
	 * Runs the sync request and reports completion to the load listener
	 */
	@Override
	public void syncData() {
		if (oauthToken == null) {
			oauthToken = new Token(
					this.session.getAccessToken(), "");
		}
		MediaLoader request = new MediaLoader(this);
		// ReloadListener turns the done callback into loadListener.onComplete.
		request.listener = new ReloadListener(this);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			request.execute();
		}

	}

	/**
	 * Unfollow the specified user
	 * 
	 * @param userId
	 *            The id of the user to stop following
	 */
	@Override
	public void unfollowUser(String userId) {
		if (oauthToken == null) {
			oauthToken = new Token(this.session
					.getAccessToken(), this.session.getAccessTokenSecret());
		}
		new UnfollowTask(this).execute(userId);
	}
}
