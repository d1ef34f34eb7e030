/*
 * Runs one authenticated content request and hands the result back through callbacks. A subclass
 * builds a typed request from the Cognito session, start() wraps it in a Volley request under this
 * instance's tag and queues it, and Volley's replies are routed to the subclass's handleResponse
 * or handleError. A shared cancelled flag, set by cancel() or by a missing context, drops any
 * later reply. Manifest resolves one manifest URL for a content ID, while List360 and List2D fetch
 * content lists and pass the whole response to a list callback.
 */
package com.lanretix.pass.launcher.common;

import android.content.Context;

import java.util.UUID;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.lanretix.pass.launcher.common.CognitoApiLauncher.MovieType;
import com.lanretix.pass.launcher.http.base.VolleyHelper;
import com.lanretix.pass.launcher.http.json.GsonAPIRequest;
import com.lanretix.pass.launcher.http.json.GsonRequest;
import com.lanretix.pass.launcher.http.movie.AbsMovieContentsResponse;
import com.lanretix.pass.launcher.http.movie.AllMovie2DMultiArchiveContentsRequest;
import com.lanretix.pass.launcher.http.movie.AllMovie2DMultiArchiveContentsResponse;
import com.lanretix.pass.launcher.http.movie.AllMovie360ContentsRequest;
import com.lanretix.pass.launcher.http.movie.AllMovie360ContentsResponse;
import com.lanretix.pass.launcher.http.movie.ManifestMovieContentsRequest;
import com.lanretix.pass.launcher.http.movie.ManifestMovieContentsResponse;
import com.lanretix.pass.launcher.http.movie.Movie2DArchiveContent;
import com.lanretix.pass.launcher.http.movie.Movie360Content;
import com.lanretix.pass.launcher.http.movie.MovieContent;

public abstract class CognitoApi<Res> {

	private final String tag;
	/**
	 * Set to true and never cleared. onResponse and onError check it, so replies that arrive after
	 * cancel(), or after a null-context failure, are dropped.
	 */
	private boolean cancelled = false;
	/**
	 * Stays null until start() gets a non-null request from createRequest, so getRequest() and
	 * fail() may hand null to handleError.
	 */
	private GsonRequest<Res> request;

	CognitoApi(String tag) {
		this.tag = tag;
	}

	public final void start(@Nullable Context context, CognitoUserSession session) {
		final GsonAPIRequest<Res> req = createRequest(session);
		if (req == null) {
			// A null from createRequest is reported with no request attached, and nothing is
			// queued.
			handleError(new IllegalStateException("failed initialize"), null);
		} else {
			// The method references bind this instance, so both Volley listeners pass through the
			// cancelled check before they reach the subclass.
			request = req.create(tag, CognitoApi.this::onResponse, CognitoApi.this::onError);
			if (context == null) {
				// The request is built but never queued. The flag is set before the error is
				// reported so that no reply can follow this report.
				cancelled = true;
				handleError(new IllegalStateException("context is null"), request);
			} else {
				VolleyHelper.add(context, request);
			}
		}
	}

	private void onResponse(Res response) {
		if (!cancelled) {
			handleResponse(response);
		}
	}

	private void onError(Exception e) {
		if (!cancelled) {
			handleError(e, request);
		}
	}

	@SuppressWarnings("WeakerAccess")
	protected abstract GsonAPIRequest<Res> createRequest(CognitoUserSession session);

	abstract void handleResponse(Res response);

	abstract void handleError(@NonNull Exception e, @Nullable GsonRequest<Res> request);

	/**
	 * Reports an error together with the request start() built. That request is null before
	 * start() runs, or when createRequest returned null.
	 */
	void fail(@NonNull Exception e) {
		handleError(e, getRequest());
	}

	@SuppressWarnings("WeakerAccess")
	public final void cancel() {
		// The flag covers any reply Volley still delivers for this instance. The Volley-side
		// cancel is keyed by the tag alone.
		cancelled = true;
		VolleyHelper.cancel(tag);
	}

	@SuppressWarnings("ConstantConditions")
	@Nullable
	public final GsonRequest<Res> getRequest() {
		return request;
	}

	public static class Manifest extends CognitoApi<ManifestMovieContentsResponse> {

		@NonNull
		private final String contentId;
		@NonNull
		private final Manifest.SuccessCallBack successCallBack;
		@NonNull
		private final Manifest.FailedCallBack failedCallBack;
		private final int manifestIndex;
		private final MovieType movieType;

		public Manifest(String contentId, @NonNull Manifest.SuccessCallBack successCallBack, @NonNull Manifest.FailedCallBack failedCallBack, int manifestIndex, MovieType movieType) {
			// The content ID is also the tag, so cancel() passes that content ID to
			// VolleyHelper.cancel.
			super(contentId);
			this.contentId = contentId;
			this.successCallBack = successCallBack;
			this.failedCallBack = failedCallBack;
			this.manifestIndex = manifestIndex;
			this.movieType = movieType;
		}

		public Manifest(String contentId, @NonNull Manifest.SuccessCallBack successCallBack, @NonNull Manifest.FailedCallBack failedCallBack) {
			// Uses manifest index 5 and MovieType.DEFAULT when the caller does not choose them.
			this(contentId, successCallBack, failedCallBack, 5, MovieType.DEFAULT);
		}

		@SuppressWarnings("WeakerAccess")
		protected ManifestMovieContentsRequest buildRequest(CognitoUserSession session) {
			return new ManifestMovieContentsRequest(session, contentId, movieType);
		}

		@Override
		protected GsonAPIRequest<ManifestMovieContentsResponse> createRequest(CognitoUserSession session) {
			return buildRequest(session);
		}

		@Override
		void handleResponse(ManifestMovieContentsResponse response) {
			if (response == null) {
				failedCallBack.onFailed(contentId, new IllegalArgumentException("illegal manifest response"));
			} else {
				// A null from getManifest counts as a failure, the same as a null response. Both
				// reach failedCallBack with an IllegalArgumentException, so onSuccess only ever
				// gets a non-null URL.
				final String manifestUrl = response.getManifest(manifestIndex);
				if (manifestUrl == null) {
					failedCallBack.onFailed(contentId, new IllegalArgumentException("required manifest is missing"));
				} else {
					successCallBack.onSuccess(contentId, manifestUrl);
				}
			}
		}

		@Override
		void handleError(Exception e, @Nullable GsonRequest<ManifestMovieContentsResponse> req) {
			// The request argument is ignored. The caller sees only the content ID and the
			// exception.
			failedCallBack.onFailed(contentId, e);
		}

		public interface SuccessCallBack {
			void onSuccess(@NonNull String contentId, @NonNull String manifest);
		}
		public interface FailedCallBack {
			void onFailed(@NonNull String contentId, @NonNull Exception e);
		}
	}

	/**
	 * Shared by List360 and List2D, and each binds T to its own content type.
	 */
	public interface ListSuccessCallBack<T extends MovieContent> {
		void onSuccess(@NonNull AbsMovieContentsResponse<T> response);
	}

	public interface ListFailedCallBack {
		void onFailed(@NonNull Exception e);
	}

	public static class List360 extends CognitoApi<AllMovie360ContentsResponse> {

		@NonNull
		private final ListSuccessCallBack<Movie360Content> successCallBack;
		@NonNull
		private final ListFailedCallBack failedCallBack;

		public List360(@NonNull ListSuccessCallBack<Movie360Content> successCallBack, @NonNull ListFailedCallBack failedCallBack) {
			// The tag is unique to each List360 instance, so cancel() reaches only this instance's request.
			super("List360-" + UUID.randomUUID());
			this.successCallBack = successCallBack;
			this.failedCallBack = failedCallBack;
		}

		@SuppressWarnings("WeakerAccess")
		protected AllMovie360ContentsRequest buildRequest(CognitoUserSession session) {
			return new AllMovie360ContentsRequest(session);
		}

		@Override
		protected GsonAPIRequest<AllMovie360ContentsResponse> createRequest(CognitoUserSession session) {
			return buildRequest(session);
		}

		@Override
		void handleResponse(AllMovie360ContentsResponse response) {
			// Unlike Manifest, the response is passed on without a null check.
			successCallBack.onSuccess(response);
		}

		@Override
		void handleError(@NonNull Exception e, @Nullable GsonRequest<AllMovie360ContentsResponse> req) {
			failedCallBack.onFailed(e);
		}
	}

	public static class List2D extends CognitoApi<AllMovie2DMultiArchiveContentsResponse> {

		@NonNull
		private final ListSuccessCallBack<Movie2DArchiveContent> successCallBack;
		@NonNull
		private final ListFailedCallBack failedCallBack;
		@NonNull
		private final MovieType movieType;

		public List2D(@NonNull ListSuccessCallBack<Movie2DArchiveContent> successCallBack, @NonNull ListFailedCallBack failedCallBack, @NonNull MovieType movieType) {
			// Every List2D uses the same fixed tag, so cancel() on any instance passes "List2D" to
			// VolleyHelper.cancel.
			super("List2D");
			this.successCallBack = successCallBack;
			this.failedCallBack = failedCallBack;
			this.movieType = movieType;
		}

		@SuppressWarnings("WeakerAccess")
		protected AllMovie2DMultiArchiveContentsRequest buildRequest(CognitoUserSession session) {
			// The movie type given to the constructor selects which list is requested.
			return new AllMovie2DMultiArchiveContentsRequest(session, movieType);
		}

		@Override
		protected GsonAPIRequest<AllMovie2DMultiArchiveContentsResponse> createRequest(CognitoUserSession session) {
			return buildRequest(session);
		}

		@Override
		void handleResponse(AllMovie2DMultiArchiveContentsResponse response) {
			successCallBack.onSuccess(response);
		}

		@Override
		void handleError(@NonNull Exception e, @Nullable GsonRequest<AllMovie2DMultiArchiveContentsResponse> req) {
			failedCallBack.onFailed(e);
		}
	}
}
