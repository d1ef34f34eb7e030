package com.lanretix.pass.launcher.application;

import com.lanretix.android.smartpass.Main_GeneratedInjector;
import com.lanretix.pass.launcher.activity.AuPayActivity_GeneratedInjector;
import com.lanretix.pass.launcher.activity.AuPayDialogActivity_GeneratedInjector;
import com.lanretix.pass.launcher.activity.CheckVersionActivity_GeneratedInjector;
import com.lanretix.pass.launcher.activity.LogoutActivity_GeneratedInjector;
import com.lanretix.pass.launcher.activity.MainActivity_GeneratedInjector;
import com.lanretix.pass.launcher.activity.SearchCategoryFragment_GeneratedInjector;
import com.lanretix.pass.launcher.activity.TabBaseFragment_GeneratedInjector;
import com.lanretix.pass.launcher.activity.TabFavoriteFragmentOld_GeneratedInjector;
import com.lanretix.pass.launcher.activity.TabFavoriteMusicListFragmentOld_GeneratedInjector;
import com.lanretix.pass.launcher.activity.TabOsusumeFragment_GeneratedInjector;
import com.lanretix.pass.launcher.activity.TabRootFragment_GeneratedInjector;
import com.lanretix.pass.launcher.activity.TabVideoFragmentOld_GeneratedInjector;
import com.lanretix.pass.launcher.activity.VideoPlayerActivity_GeneratedInjector;
import com.lanretix.pass.launcher.activity.WebViewFragment_GeneratedInjector;
import com.lanretix.pass.launcher.common.DefaultMusicManager;
import com.lanretix.pass.launcher.favorite.FavoriteSort_GeneratedInjector;
import com.lanretix.pass.launcher.search.SearchView_GeneratedInjector;
import com.lanretix.pass.launcher.ui.CommonTitleView_GeneratedInjector;
import com.lanretix.pass.launcher.main.app.AppRepository;
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent;
import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents;
import com.lanretix.smartpass.preferences.AppPreferencesEntryPoint;
import com.lanretix.smartpass.push.PushFirebaseMessagingService_GeneratedInjector;
import com.lanretix.smartpass.push.PushHistoryManager;
import com.lanretix.smartpass.push.opo.OpoNotificationDeleteService_GeneratedInjector;
import com.lanretix.smartpass.repository.NetworkRepositoryEntryPoint;
import com.lanretix.smartpass.repository.PackageRepositoryEntryPoint;
import com.lanretix.smartpass.ui.ai.AiChatActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.coupon.TabCouponDetailFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.daily.EditDailyContentsFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.enquete.EnqueteActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.favorite.TabFavoriteFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.favorite.list.TabFavoriteMusicListFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.help.HelpActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.help.HelpWebViewActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.help.version.VersionInfoActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.home.entertainment.HomeAdWebView_GeneratedInjector;
import com.lanretix.smartpass.ui.home.ponta.PontaCardDialogFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.home.ponta.PontaDirectEntryDialogFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.location.LocationSettingActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.multiplecoupon.MultipleCouponBarcodeFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.multiplecoupon.TabMultipleCouponSelectionFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.mypage.TabMyPageFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.phoneauth.PhoneAuthActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.pickablecoupon.TabPickableCouponDetailFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.pickablecoupon.TabPickableCouponSelectFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.policy.PrivacyPolicyActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.policy.PrivacyPolicyViewModel;
import com.lanretix.smartpass.ui.push.ShowUrlActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.push.TabPushHistoryFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.qrcode.QrCodePermitFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.repairsupport.TabRepairSupportEntryFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.search.SearchViewModel;
import com.lanretix.smartpass.ui.search.TabSearchFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.services.TabServiceListFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.SettingsActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.auid.AuIdSettingActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.auid.AuIdWebViewActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.auid.logout.AuIdSwitchActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.develop.DevelopDataActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.music.MusicAutoPlaySettingActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.push.PushSettingActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.push.navi.NaviPushSettingActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.push.weather.WeatherPushSettingActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.video.VideoAutoPlaySettingActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.setup.CheckVersionViewModel;
import com.lanretix.smartpass.ui.video.TabVideoDetailFragment_GeneratedInjector;

import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

/**
 * Hilt's component tree lives here: SingletonC is the root, ActivityRetainedC and ServiceC sit
 * under it, ActivityC and ViewModelC under ActivityRetainedC, FragmentC and ViewC under ActivityC,
 * and ViewWithFragmentC under FragmentC. A binding is visible in its own component and every
 * component below it.
 */
public final class SmapassApplication_HiltComponents {
  @dagger.Module
  @DisableInstallInCheck
  public interface ActivityRetainedCBuilderModule {
  }

  @dagger.Module
  @DisableInstallInCheck
  public interface ServiceCBuilderModule {
  }

  @dagger.Module
  @DisableInstallInCheck
  public interface ActivityCBuilderModule {
  }

  @dagger.Module
  @DisableInstallInCheck
  public interface ViewModelCBuilderModule {
  }

  @dagger.Module
  @DisableInstallInCheck
  public interface ViewCBuilderModule {
  }

  @dagger.Module
  @DisableInstallInCheck
  public interface FragmentCBuilderModule {
  }

  @dagger.Module
  @DisableInstallInCheck
  public interface ViewWithFragmentCBuilderModule {
  }

  @Component
  @Singleton
  public abstract static class SingletonC implements SmapassApplication_GeneratedInjector,
      TrackerWithLifecycleCallback.FeatureManagerEntryPoint,
      DefaultMusicManager.LoginManagerEntryPoint,
      AppRepository.Companion.AppCookieManagerEntryPoint,
      AnalyticsComponent.ReproManagerEntryPoint,
      DailyContents.DataOazukariInfo.LoginManagerEntryPoint,
      AppPreferencesEntryPoint,
      PushHistoryManager.Companion.PushHistoryManagerEntryPoint,
      NetworkRepositoryEntryPoint,
      PackageRepositoryEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @Subcomponent
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    /**
     * ActivityRetainedComponentManager builds this component through the base builder type, which
     * is why the builder needs no methods of its own.
     */
    @Subcomponent.Builder
    public interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Each running service gets its own instance. A service is injected only if its
   * _GeneratedInjector appears here, because injection casts the component to that interface.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements PushFirebaseMessagingService_GeneratedInjector,
      OpoNotificationDeleteService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Each activity gets its own instance. Only activities whose injector is listed here can be
   * injected. The ActivityCreatorEntryPoint interfaces let those view model types read
   * activity-level bindings. The Fragment and View builder entry points make FragmentC and ViewC
   * children of this component.
   */
  @Subcomponent
  @ActivityScoped
  public abstract static class ActivityC implements Main_GeneratedInjector,
      AuPayActivity_GeneratedInjector,
      AuPayDialogActivity_GeneratedInjector,
      CheckVersionActivity_GeneratedInjector,
      LogoutActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      VideoPlayerActivity_GeneratedInjector,
      AiChatActivity_GeneratedInjector,
      EnqueteActivity_GeneratedInjector,
      HelpActivity_GeneratedInjector,
      HelpWebViewActivity_GeneratedInjector,
      VersionInfoActivity_GeneratedInjector,
      LocationSettingActivity_GeneratedInjector,
      PhoneAuthActivity_GeneratedInjector,
      PrivacyPolicyActivity_GeneratedInjector,
      PrivacyPolicyViewModel.ActivityCreatorEntryPoint,
      ShowUrlActivity_GeneratedInjector,
      SearchViewModel.ActivityCreatorEntryPoint,
      SettingsActivity_GeneratedInjector,
      AuIdSettingActivity_GeneratedInjector,
      AuIdWebViewActivity_GeneratedInjector,
      AuIdSwitchActivity_GeneratedInjector,
      DevelopDataActivity_GeneratedInjector,
      MusicAutoPlaySettingActivity_GeneratedInjector,
      PushSettingActivity_GeneratedInjector,
      NaviPushSettingActivity_GeneratedInjector,
      WeatherPushSettingActivity_GeneratedInjector,
      VideoAutoPlaySettingActivity_GeneratedInjector,
      CheckVersionViewModel.ActivityCreatorEntryPoint,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // ActivityComponentManager creates this component from ActivityRetainedC through this builder.
    @Subcomponent.Builder
    public interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Views listed here get a ViewC built from the activity's component. Because of that, they see
   * activity bindings but no fragment bindings.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements FavoriteSort_GeneratedInjector,
      SearchView_GeneratedInjector,
      CommonTitleView_GeneratedInjector,
      HomeAdWebView_GeneratedInjector,
      ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Each fragment gets its own instance, and only fragments whose injector is listed here can be
   * injected. FragmentEntryPoint supplies the default ViewModel factory for fragments.
   * ViewWithFragmentComponentBuilderEntryPoint lets views inside a fragment build
   * ViewWithFragmentC.
   */
  @Subcomponent
  @FragmentScoped
  public abstract static class FragmentC implements SearchCategoryFragment_GeneratedInjector,
      TabBaseFragment_GeneratedInjector,
      TabFavoriteFragmentOld_GeneratedInjector,
      TabFavoriteMusicListFragmentOld_GeneratedInjector,
      TabOsusumeFragment_GeneratedInjector,
      TabRootFragment_GeneratedInjector,
      TabVideoFragmentOld_GeneratedInjector,
      WebViewFragment_GeneratedInjector,
      TabCouponDetailFragment_GeneratedInjector,
      EditDailyContentsFragment_GeneratedInjector,
      TabFavoriteFragment_GeneratedInjector,
      TabFavoriteMusicListFragment_GeneratedInjector,
      PontaCardDialogFragment_GeneratedInjector,
      PontaDirectEntryDialogFragment_GeneratedInjector,
      MultipleCouponBarcodeFragment_GeneratedInjector,
      TabMultipleCouponSelectionFragment_GeneratedInjector,
      TabMyPageFragment_GeneratedInjector,
      TabPickableCouponDetailFragment_GeneratedInjector,
      TabPickableCouponSelectFragment_GeneratedInjector,
      TabPushHistoryFragment_GeneratedInjector,
      QrCodePermitFragment_GeneratedInjector,
      TabRepairSupportEntryFragment_GeneratedInjector,
      TabSearchFragment_GeneratedInjector,
      TabServiceListFragment_GeneratedInjector,
      TabVideoDetailFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * FragmentComponentManager creates this component from ActivityC through this builder.
     */
    @Subcomponent.Builder
    public interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
