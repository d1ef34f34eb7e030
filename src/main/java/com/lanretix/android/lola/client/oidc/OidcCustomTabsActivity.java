/*
 * Runs the browser side of an OIDC login: it opens the authorization URL in a Custom Tab and turns
 * what happens next into OidcManager callbacks. onCreate starts the tab. onNewIntent receives the
 * redirect URI forwarded by the link receivers and either relaunches for a retry or finishes.
 * onResume reports a cancel when it runs in any state other than INIT. OidcManager's ResumeState
 * links these steps: it is INIT before a launch and WAIT_CANCEL after the first resume. Each
 * failure, cancel and completion path notifies OidcManager on a new thread and then exits through
 * resetAndFinish.
 */
package com.lanretix.android.lola.client.oidc;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.lanretix.android.lola.client.oidc.OidcManager.AuthenticationState;
import com.lanretix.android.lola.client.oidc.OidcManager.ResumeState;

public class OidcCustomTabsActivity extends BaseActivity
{

    /**
     * Set only in launchAuthentication. Both reset paths unbind only when it is set and then clear
     * it, so one connection is not unbound twice.
     */
    public CustomTabsServiceConnection serviceConnection;
    public CustomTabsClient            customTabsClient;
    public CustomTabsIntent.Builder    customTabsBuilder;
    /**
     * Guards onCustomTabsServiceConnected so only the first connection after a reset builds a
     * session and opens the tab; a reconnect while it is false is ignored.
     */
    public boolean                     bindable = true;


    @Override
    public final void onCreate( @Nullable Bundle savedInstanceState )
    {

        super.onCreate( savedInstanceState );

        // A recreated instance does not launch again; only a fresh start reads the intent.
        if ( savedInstanceState != null )
        {

            return;

        }

        Intent                 intent            = getIntent();
        AuthenticationState    authenticationState;

        // Read under mLockAuthenticationState so the read pairs with other code that synchronizes
        // on that lock.
        synchronized ( OidcManager.getInstance().mLockAuthenticationState )
        {

            authenticationState = OidcManager.getInstance().getAuthenticationState();

        }

        // Two cases stop here: a cancel is in progress, or a link receiver's flagged intent found
        // no running instance, so a new one was created. In either case no tab opens and failure
        // is reported.
        if ( AuthenticationState.CANCELING
                == authenticationState ||
                intent.getBooleanExtra( OidcConstants.RESUME_ACTIVITY_FINISH_FLAG,
                        false))
        {

            //別スレッドでコールバック
            new Thread( new Runnable()
            {

                @Override
                public void run()
                {

                    // The callback runs on a new thread, so OidcManager's work stays off the main
                    // thread and finishing does not wait for it.
                    OidcManager.getInstance().lunchCustomTabsFailed();

                }
            }).start();

            resetAndFinish();

        }
        else
        {

            // The URL comes from CUSTOM_TABS_REQUEST_URI_EXTRA. If the extra is missing, null
            // makes Uri.parse throw inside CustomTabsHelper, and the launch returns false.
            launchAuthentication( intent.getStringExtra( OidcConstants.CUSTOM_TABS_REQUEST_URI_EXTRA ),
                                  OidcCustomTabsActivity.this );

        }

    }

    @Override
    public final void onNewIntent( final Intent intent )
    {

        super.onNewIntent( intent );

        // Reached when a link receiver forwards a redirect to this instance. Android calls this
        // before onResume, so the ResumeState set here decides what the next onResume does.
        if ( OidcManager.getInstance().isRetryRequired( intent.getData() ) )
        {

            //リトライが必要な場合のIntent処理
            final OidcParam.OidcAuthzAuReqUrl oidcAuthzAuReqRetryUrl;
            oidcAuthzAuReqRetryUrl = OidcManager.getInstance().getOidcAuthzAuReqRetryUrl( intent.getData() );

            // A status code of 0 marks a usable retry URL; any other code sends the whole result
            // to retryFailed.
            if ( oidcAuthzAuReqRetryUrl.result.statusCode == 0 )
            {

                // Resetting to INIT before relaunching makes the next onResume move to WAIT_CANCEL
                // instead of reporting a cancel.
                OidcManager.getInstance().setResumeState( ResumeState.INIT );
                launchAuthentication( oidcAuthzAuReqRetryUrl.url, OidcCustomTabsActivity.this );

                //PendingTransitionを0,0にしてアニメーションを消去する
                if( Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU )
                {
                    // Suppresses the transition animation on API levels up to TIRAMISU (33).
                    overridePendingTransition( 0, 0 );
                }

            }
            else
            {

                //別スレッドでコールバック
                new Thread( new Runnable()
                {

                    @Override
                    public void run()
                    {

                        OidcManager.getInstance().retryFailed( oidcAuthzAuReqRetryUrl.result );

                    }
                }).start();

                resetAndFinish();

            }

        }
        else
        {

            //acquireオーソリからの復帰の場合
            //別スレッドでコールバック
            new Thread( new Runnable()
            {

                @Override
                public void run()
                {

                    // A redirect that needs no retry ends the login: the URI goes to
                    // finishAuthentication on a worker thread while this activity finishes at
                    // once.
                    OidcManager.getInstance().finishAuthentication( intent.getData() );

                }
            }).start();

            resetAndFinish();

        }

    }

    @Override
    public final void onResume()
    {

        super.onResume();

        //ステータスバー消去
        View decor = getWindow().getDecorView();

        if(decor != null)
        {

            // Below API R (30) the deprecated fullscreen flag hides the status bar. From R on the
            // WindowInsetsController hides it, and a null controller leaves the bar shown.
            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.R )
            {

                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

            }
            else
            {

                WindowInsetsController controller = decor.getWindowInsetsController();
                if(controller != null)
                {

                    controller.hide( WindowInsets.Type.statusBars() );

                }

            }

        }

        //アクションバー消去
        ActionBar actionBar = getSupportActionBar();

        if ( actionBar != null )
        {

            actionBar.hide();

        }

        // The first resume after a launch finds INIT and only sets WAIT_CANCEL. Any resume in
        // another state is reported as a cancel.
        if ( OidcManager.getInstance().getResumeState().equals( ResumeState.INIT ) )
        {

            OidcManager.getInstance().setResumeState( ResumeState.WAIT_CANCEL );

        }
        else
        {

            //別スレッドでコールバック
            new Thread( new Runnable()
            {

                @Override
                public void run()
                {

                    OidcManager.getInstance().cancelAuthentication();

                }
            }).start();

            // INIT is restored so the next launch starts from the initial state.
            OidcManager.getInstance().setResumeState( ResumeState.INIT );
            resetAndFinish();

        }

    }

    //-------------------------------------------<
    //CustomTabs関連処理
    public final void resetAndFinish()
    {

        // Shared exit: unbinds if bound, clears the tab objects, sets bindable back to true, then
        // removes the whole task so it leaves no recents entry.
        if ( serviceConnection != null )
        {

            unbindService( serviceConnection );
            serviceConnection = null;

        }

        customTabsClient  = null;
        customTabsBuilder = null;
        bindable          = true;

        finishAndRemoveTask();

    }

    /**
     * Drops any earlier binding first, so a retry launched from onNewIntent starts like a fresh
     * one. Without a registered foreground callback the tab opens directly. Otherwise the method
     * binds to the browser's Custom Tabs service and opens the tab from the connection callback
     * once a session exists.
     */
    public final void launchAuthentication( final String               request_uri,
                                            final OidcCustomTabsActivity parent )
    {

        if ( serviceConnection != null )
        {

            unbindService( serviceConnection );
            serviceConnection = null;

        }

        customTabsClient  = null;
        customTabsBuilder = null;
        bindable          = true;

        //OnForegroundCallbackを必要としない場合
        if ( !OidcManager.getInstance().isOnForegroundCallbackRegistered() )
        {

            if ( !CustomTabsHelper.launchCustomTab( request_uri, parent, null ) )
            {

                //別スレッドでコールバック
                new Thread( new Runnable()
                {

                    @Override
                    public void run()
                    {

                        OidcManager.getInstance().lunchCustomTabsFailed();

                    }
                }).start();

                resetAndFinish();

            }

            return;

        }

        //CustomTabsConnecton
        serviceConnection = new CustomTabsServiceConnection()
        {

            @Override
            public void onCustomTabsServiceConnected( @NonNull ComponentName name,
                                                      @NonNull CustomTabsClient client )
            {

                if ( !bindable )
                {

                    return;

                }

                bindable          = false;
                customTabsClient  = client;

                customTabsClient.warmup( 0 );
                customTabsBuilder = new CustomTabsIntent.Builder();

                //セッション生成
                CustomTabsSession session;

                // The session's callback reports TAB_SHOWN and TAB_HIDDEN to OidcManager as
                // foreground true and false and ignores every other event.
                session = customTabsClient.newSession( new CustomTabsCallback()
                {

                    @Override
                    public void onNavigationEvent( int    navigationEvent,
                                                   Bundle bundle )
                    {

                        switch ( navigationEvent )
                        {

                            case TAB_SHOWN :

                                //フォアグランドに遷移
                                OidcManager.getInstance().onForegroundChange( true );

                                break;

                            case TAB_HIDDEN :

                                //バックグラウンドに遷移
                                OidcManager.getInstance().onForegroundChange( false );

                                break;

                        }

                    }
                });

                try
                {

                    // With no session, foreground tracking is impossible, so the failure is
                    // reported as ConfigOnForegroundCallbackFailed rather than as a launch
                    // failure.
                    if ( session == null )
                    {

                        //別スレッドでコールバック
                        new Thread( new Runnable()
                        {

                            @Override
                            public void run()
                            {

                                OidcManager.getInstance().ConfigOnForegroundCallbackFailed();

                            }
                        }).start();

                        resetAndFinish();
                        return;

                    }

                    // Attaching the session means the launched tab's navigation events reach the
                    // callback above.
                    customTabsBuilder.setSession( session );

                    if ( !CustomTabsHelper.launchCustomTab( request_uri,
                                                            parent,
                                                            customTabsBuilder))
                    {

                        //別スレッドでコールバック
                        new Thread( new Runnable()
                        {

                            @Override
                            public void run()
                            {

                                OidcManager.getInstance().lunchCustomTabsFailed();

                            }
                        }).start();

                        resetAndFinish();
                        return;

                    }

                }
                catch ( NullPointerException e )
                {

                    //別スレッドでコールバック
                    new Thread( new Runnable()
                    {

                        @Override
                        public void run()
                        {

                            OidcManager.getInstance().ConfigOnForegroundCallbackFailed();

                        }
                    }).start();

                    resetAndFinish();

                }

            }

            @Override
            public void onServiceDisconnected( ComponentName name )
            {

                // Once the service is lost no more tab events arrive, so OidcManager is told the
                // tab is no longer in the foreground.
                customTabsClient = null;

                OidcManager.getInstance().onForegroundChange( false );

            }
        };

        //Chromeへのコネクション
        if ( !CustomTabsClient.bindCustomTabsService( OidcCustomTabsActivity.this,
                                                      OidcConstants.CHROME_BROWSER,
                                                      serviceConnection ) )
        {

            //別スレッドでコールバック
            new Thread( new Runnable()
            {

                @Override
                public void run()
                {

                    // bindCustomTabsService returns false when the browser package offers no
                    // Custom Tabs service, so no connection callback will ever arrive and the flow
                    // ends here.
                    OidcManager.getInstance().ConfigOnForegroundCallbackFailed();

                }
            }).start();

            resetAndFinish();

        }

    }

}
