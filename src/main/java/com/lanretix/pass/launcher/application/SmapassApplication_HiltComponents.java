/*
 * Declares the Dagger component tree Hilt uses for the app. A singleton root has two children, a
 * retained-activity component and a service component. Activity and ViewModel components sit under
 * the retained one, fragment and view components under the activity, and a view-with-fragment
 * component under the fragment. A parent learns to create each child through a small builder
 * module that lists the child as a subcomponent and binds its Builder to a Hilt builder interface.
 * Android classes are filled in through the injector interfaces a component implements, and other
 * code pulls bindings through the entry point interfaces it extends.
 */
package com.lanretix.pass.launcher.application;

import androidx.hilt.work.WorkerFactoryModule;
import com.lanretix.android.smartpass.Main_GeneratedInjector;
import com.lanretix.pass.launcher.activity.AuPayActivity_GeneratedInjector;
import com.lanretix.pass.launcher.activity.AuPayDialogActivity_GeneratedInjector;
import com.lanretix.pass.launcher.activity.BaseFragmentActivity_GeneratedInjector;
import com.lanretix.pass.launcher.activity.CheckVersionActivity_GeneratedInjector;
import com.lanretix.pass.launcher.activity.LogoutActivity_GeneratedInjector;
import com.lanretix.pass.launcher.activity.MainActivity_GeneratedInjector;
import com.lanretix.pass.launcher.activity.QrCodeReaderViewModel_HiltModules;
import com.lanretix.pass.launcher.activity.SearchCategoryFragment_GeneratedInjector;
import com.lanretix.pass.launcher.activity.TabBaseFragment_GeneratedInjector;
import com.lanretix.pass.launcher.activity.TabFavoriteFragmentOld_GeneratedInjector;
import com.lanretix.pass.launcher.activity.TabFavoriteMusicListFragmentOld_GeneratedInjector;
import com.lanretix.pass.launcher.activity.TabOsusumeFragment_GeneratedInjector;
import com.lanretix.pass.launcher.activity.TabRootFragment_GeneratedInjector;
import com.lanretix.pass.launcher.activity.TabVideoFragmentOld_GeneratedInjector;
import com.lanretix.pass.launcher.activity.VideoPlayerActivity_GeneratedInjector;
import com.lanretix.pass.launcher.activity.WebViewFragment_GeneratedInjector;
import com.lanretix.pass.launcher.activity.WebViewViewModel_HiltModules;
import com.lanretix.pass.launcher.common.DefaultMusicManager;
import com.lanretix.pass.launcher.favorite.FavoriteSort_GeneratedInjector;
import com.lanretix.pass.launcher.main.app.AppRepository;
import com.lanretix.pass.launcher.pay.AuPayViewModel_HiltModules;
import com.lanretix.pass.launcher.search.SearchView_GeneratedInjector;
import com.lanretix.pass.launcher.ui.CommonTitleView_GeneratedInjector;
import com.lanretix.pass.launcher.video.TabVideoViewModelOld_HiltModules;
import com.lanretix.pass.launcher.video.VideoPlayerViewModel_HiltModules;
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent;
import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents;
import com.lanretix.pass.launcher.x.push.PushDispatcher;
import com.lanretix.smartpass.auth.nazs.NazsWorker_HiltModule;
import com.lanretix.smartpass.auth.pazs.PazsWorker_HiltModule;
import com.lanretix.smartpass.di.ApiModule;
import com.lanretix.smartpass.di.AppModule;
import com.lanretix.smartpass.di.ApplicationModule;
import com.lanretix.smartpass.di.HomeModule;
import com.lanretix.smartpass.di.ManagerModule;
import com.lanretix.smartpass.di.MusicModule;
import com.lanretix.smartpass.di.PushModule;
import com.lanretix.smartpass.di.RepositoryModule;
import com.lanretix.smartpass.di.ShellModule;
import com.lanretix.smartpass.feature.di.FeatureModule;
import com.lanretix.smartpass.preferences.AppPreferencesEntryPoint;
import com.lanretix.smartpass.push.PushFirebaseMessagingService_GeneratedInjector;
import com.lanretix.smartpass.push.PushHistoryManager;
import com.lanretix.smartpass.push.opo.OpoNotificationDeleteService_GeneratedInjector;
import com.lanretix.smartpass.push.opo.OpoReportWorker_HiltModule;
import com.lanretix.smartpass.repository.NetworkRepositoryEntryPoint;
import com.lanretix.smartpass.repository.PackageRepositoryEntryPoint;
import com.lanretix.smartpass.ui.ai.AiChatActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.ai.AiChatViewModel_HiltModules;
import com.lanretix.smartpass.ui.coupon.TabCouponDetailFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.daily.EditDailyContentsFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.daily.EditDailyContentsViewModel_HiltModules;
import com.lanretix.smartpass.ui.enquete.EnqueteActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.enquete.EnqueteViewModel_HiltModules;
import com.lanretix.smartpass.ui.favorite.TabFavoriteFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModelOld_HiltModules;
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModel_HiltModules;
import com.lanretix.smartpass.ui.favorite.list.TabFavoriteMusicListFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.favorite.list.TabFavoriteMusicListViewModel_HiltModules;
import com.lanretix.smartpass.ui.help.HelpActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.help.HelpViewModel_HiltModules;
import com.lanretix.smartpass.ui.help.HelpWebViewActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.help.version.VersionInfoActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.help.version.VersionInfoViewModel_HiltModules;
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel_HiltModules;
import com.lanretix.smartpass.ui.home.entertainment.HomeAdWebView_GeneratedInjector;
import com.lanretix.smartpass.ui.home.ponta.PontaCardDialogFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.home.ponta.PontaCardViewModel_HiltModules;
import com.lanretix.smartpass.ui.home.ponta.PontaDirectEntryDialogFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.home.ponta.PontaDirectEntryDialogViewModel_HiltModules;
import com.lanretix.smartpass.ui.location.LocationSettingActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.location.LocationSettingViewModel_HiltModules;
import com.lanretix.smartpass.ui.main.MainViewModel_HiltModules;
import com.lanretix.smartpass.ui.maintenance.MaintenanceViewModel_HiltModules;
import com.lanretix.smartpass.ui.miniappheader.MiniAppHeaderViewModel_HiltModules;
import com.lanretix.smartpass.ui.multiplecoupon.MultipleCouponBarcodeFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.multiplecoupon.MultipleCouponBarcodeViewModel_HiltModules;
import com.lanretix.smartpass.ui.multiplecoupon.TabMultipleCouponSelectionFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.multiplecoupon.TabMultipleCouponSelectionViewModel_HiltModules;
import com.lanretix.smartpass.ui.mypage.TabMyPageFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel_HiltModules;
import com.lanretix.smartpass.ui.news.NewsViewModel_HiltModules;
import com.lanretix.smartpass.ui.phoneauth.PhoneAuthActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.phoneauth.PhoneAuthViewModel_HiltModules;
import com.lanretix.smartpass.ui.pickablecoupon.PickableCouponDetailViewModel_HiltModules;
import com.lanretix.smartpass.ui.pickablecoupon.PickableCouponSelectViewModel_HiltModules;
import com.lanretix.smartpass.ui.pickablecoupon.TabPickableCouponDetailFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.pickablecoupon.TabPickableCouponSelectFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.policy.PrivacyPolicyActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.policy.PrivacyPolicyViewModel;
import com.lanretix.smartpass.ui.push.PushHistoryViewModel_HiltModules;
import com.lanretix.smartpass.ui.push.ShowUrlActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.push.ShowUrlViewModel_HiltModules;
import com.lanretix.smartpass.ui.push.TabPushHistoryFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.qrcode.QrCodePermitFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryViewModel_HiltModules;
import com.lanretix.smartpass.ui.repairsupport.TabRepairSupportEntryFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.search.SearchViewModel;
import com.lanretix.smartpass.ui.search.TabSearchFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.search.TabSearchViewModel_HiltModules;
import com.lanretix.smartpass.ui.services.ServiceListViewModel_HiltModules;
import com.lanretix.smartpass.ui.services.TabServiceListFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.SettingsActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.SettingsViewModel_HiltModules;
import com.lanretix.smartpass.ui.settings.auid.AuIdSettingActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.auid.AuIdSettingViewModel_HiltModules;
import com.lanretix.smartpass.ui.settings.auid.AuIdWebViewActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.auid.logout.AuIdSwitchActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.auid.logout.AuIdSwitchViewModel_HiltModules;
import com.lanretix.smartpass.ui.settings.develop.DevelopDataActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.develop.DevelopDataViewModel_HiltModules;
import com.lanretix.smartpass.ui.settings.music.MusicAutoPlaySettingActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.music.MusicAutoPlaySettingViewModel_HiltModules;
import com.lanretix.smartpass.ui.settings.push.PushSettingActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.push.PushSettingViewModel_HiltModules;
import com.lanretix.smartpass.ui.settings.push.navi.NaviPushSettingActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.push.weather.WeatherPushSettingActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.video.VideoAutoPlaySettingActivity_GeneratedInjector;
import com.lanretix.smartpass.ui.settings.video.VideoAutoPlaySettingViewModel_HiltModules;
import com.lanretix.smartpass.ui.setup.CheckVersionViewModel;
import com.lanretix.smartpass.ui.video.TabVideoDetailFragment_GeneratedInjector;
import com.lanretix.smartpass.ui.video.VideoDetailViewModel_HiltModules;
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewViewModel_HiltModules;
import com.lanretix.smartpass.worker.AiChatWorker_HiltModule;
import com.lanretix.smartpass.worker.OpoPushPermissionWorker_HiltModule;
import com.lanretix.smartpass.worker.OpoPushResultReportWorker_HiltModule;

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
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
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
 * Acts only as a namespace for the nested modules and components. It has no fields or methods of
 * its own, and Dagger reads the annotations on the nested types rather than on this class.
 */
public final class SmapassApplication_HiltComponents {
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  @DisableInstallInCheck
  public abstract static class ActivityRetainedCBuilderModule {
    @dagger.Binds
    abstract ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so ServiceC is a direct child of the root. Service components
   * therefore sit beside the retained-activity branch rather than under it, and see singleton
   * bindings but nothing from activities, fragments or views.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  @DisableInstallInCheck
  public abstract static class ServiceCBuilderModule {
    /**
     * Lets Hilt's ServiceComponentManager obtain a ServiceComponentBuilder from the root through
     * ServiceComponentBuilderEntryPoint, which SingletonC extends. Without this binding that entry
     * point would have no provider and the graph would not compile.
     */
    @dagger.Binds
    abstract ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, not in the root. Each ActivityC is therefore created from a
   * retained component and can use its bindings, which outlive a single activity instance such as
   * across a configuration change.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  @DisableInstallInCheck
  public abstract static class ActivityCBuilderModule {
    /**
     * Backs ActivityComponentManager.ActivityComponentBuilderEntryPoint on ActivityRetainedC. The
     * manager reads an ActivityComponentBuilder from the retained component and builds the
     * activity's component from it.
     */
    @dagger.Binds
    abstract ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, which makes ViewModelC a sibling of ActivityC rather than
   * its child. A ViewModel component therefore sees retained and singleton bindings, but not
   * activity, fragment or view bindings.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  @DisableInstallInCheck
  public abstract static class ViewModelCBuilderModule {
    @dagger.Binds
    abstract ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so a ViewC hangs off the activity. It can use activity-scoped bindings
   * but cannot see any fragment's bindings; views that need those go through ViewWithFragmentC
   * instead.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  @DisableInstallInCheck
  public abstract static class ViewCBuilderModule {
    /**
     * Serves ViewComponentManager.ViewComponentBuilderEntryPoint, which ActivityC extends, so a
     * view gets its builder from the component of the activity it belongs to.
     */
    @dagger.Binds
    abstract ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Places FragmentC under ActivityC. Each fragment component is built from its host activity's
   * component, so an activity-scoped object is shared by all fragments of that activity.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  @DisableInstallInCheck
  public abstract static class FragmentCBuilderModule {
    /**
     * Binds the Builder that FragmentComponentManager reaches through
     * FragmentComponentBuilderEntryPoint on ActivityC.
     */
    @dagger.Binds
    abstract FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed only in FragmentC, so ViewWithFragmentC is always a fragment's child. Such a view
   * component sees its fragment's bindings as well as those of the activity and retained
   * components above it.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  public abstract static class ViewWithFragmentCBuilderModule {
    /**
     * Serves ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, which FragmentC
     * extends, so a view under a fragment gets its builder from that fragment's component.
     */
    @dagger.Binds
    abstract ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @Component(
      modules = {
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          AiChatWorker_HiltModule.class,
          ApiModule.class,
          AppModule.class,
          ApplicationContextModule.class,
          ApplicationModule.class,
          FeatureModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HomeModule.class,
          ManagerModule.class,
          MusicModule.class,
          NazsWorker_HiltModule.class,
          OpoPushPermissionWorker_HiltModule.class,
          OpoPushResultReportWorker_HiltModule.class,
          OpoReportWorker_HiltModule.class,
          PazsWorker_HiltModule.class,
          PushModule.class,
          RepositoryModule.class,
          ShellModule.class,
          WorkerFactoryModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements SmapassApplication_GeneratedInjector,
      TrackerWithLifecycleCallback.FeatureManagerEntryPoint,
      DefaultMusicManager.LoginManagerEntryPoint,
      AppRepository.Companion.AppCookieManagerEntryPoint,
      AnalyticsComponent.ReproManagerEntryPoint,
      DailyContents.DataOazukariInfo.LoginManagerEntryPoint,
      AppPreferencesEntryPoint,
      PushHistoryManager.Companion.PushHistoryManagerEntryPoint,
      PushDispatcher.OpoPushHandlerEntryPoint,
      NetworkRepositoryEntryPoint,
      PackageRepositoryEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Retained-activity component and parent of both ActivityC and ViewModelC, so what it binds is
   * shared between an activity and its ViewModels. It carries the KeyModule half of each
   * ViewModel's modules, while the matching BindsModule halves go to ViewModelC. The keys are
   * visible at the activity-side factory, and the instances are built only inside a ViewModelC; a
   * new ViewModel needs an entry in both lists. The two TabCouponDetailViewModel classes come from
   * different packages, so both are written fully qualified to avoid a name clash.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          QrCodeReaderViewModel_HiltModules.KeyModule.class,
          WebViewViewModel_HiltModules.KeyModule.class,
          com.lanretix.pass.launcher.coupon.TabCouponDetailViewModel_HiltModules.KeyModule.class,
          AuPayViewModel_HiltModules.KeyModule.class,
          TabVideoViewModelOld_HiltModules.KeyModule.class,
          VideoPlayerViewModel_HiltModules.KeyModule.class,
          AiChatViewModel_HiltModules.KeyModule.class,
          com.lanretix.smartpass.ui.coupon.TabCouponDetailViewModel_HiltModules.KeyModule.class,
          EditDailyContentsViewModel_HiltModules.KeyModule.class,
          EnqueteViewModel_HiltModules.KeyModule.class,
          TabFavoriteViewModel_HiltModules.KeyModule.class,
          TabFavoriteViewModelOld_HiltModules.KeyModule.class,
          TabFavoriteMusicListViewModel_HiltModules.KeyModule.class,
          HelpViewModel_HiltModules.KeyModule.class,
          VersionInfoViewModel_HiltModules.KeyModule.class,
          TabOsusumeViewModel_HiltModules.KeyModule.class,
          PontaCardViewModel_HiltModules.KeyModule.class,
          PontaDirectEntryDialogViewModel_HiltModules.KeyModule.class,
          LocationSettingViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          MaintenanceViewModel_HiltModules.KeyModule.class,
          MiniAppHeaderViewModel_HiltModules.KeyModule.class,
          MultipleCouponBarcodeViewModel_HiltModules.KeyModule.class,
          TabMultipleCouponSelectionViewModel_HiltModules.KeyModule.class,
          TabMyPageViewModel_HiltModules.KeyModule.class,
          NewsViewModel_HiltModules.KeyModule.class,
          PhoneAuthViewModel_HiltModules.KeyModule.class,
          PickableCouponDetailViewModel_HiltModules.KeyModule.class,
          PickableCouponSelectViewModel_HiltModules.KeyModule.class,
          PushHistoryViewModel_HiltModules.KeyModule.class,
          ShowUrlViewModel_HiltModules.KeyModule.class,
          RepairSupportEntryViewModel_HiltModules.KeyModule.class,
          TabSearchViewModel_HiltModules.KeyModule.class,
          ServiceListViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          AuIdSettingViewModel_HiltModules.KeyModule.class,
          AuIdSwitchViewModel_HiltModules.KeyModule.class,
          DevelopDataViewModel_HiltModules.KeyModule.class,
          MusicAutoPlaySettingViewModel_HiltModules.KeyModule.class,
          PushSettingViewModel_HiltModules.KeyModule.class,
          VideoAutoPlaySettingViewModel_HiltModules.KeyModule.class,
          VideoDetailViewModel_HiltModules.KeyModule.class,
          SimpleWebViewViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Builder type Dagger implements for this subcomponent. Extending
    // ActivityRetainedComponentBuilder is what allows the @Binds in ActivityRetainedCBuilderModule
    // to accept it.
    @Subcomponent.Builder
    public interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements PushFirebaseMessagingService_GeneratedInjector,
      OpoNotificationDeleteService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Extends ServiceComponentBuilder so that ServiceCBuilderModule can bind it to that interface.
     */
    @Subcomponent.Builder
    public interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Activity component: each activity whose injector interface appears here is filled in from its
   * own ActivityC, and FragmentC and ViewC are built from it. HiltWrapper_ActivityModule supplies
   * activity-level bindings, and the DefaultViewModelFactories module with its ActivityEntryPoint
   * feeds the activity's default ViewModel factory. The ActivityCreatorEntryPoint interfaces of
   * PrivacyPolicyViewModel, SearchViewModel and CheckVersionViewModel sit here too, so those
   * bindings are read from an activity's component rather than from ViewModelC.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements Main_GeneratedInjector,
      AuPayActivity_GeneratedInjector,
      AuPayDialogActivity_GeneratedInjector,
      BaseFragmentActivity_GeneratedInjector,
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
    // Extends ActivityComponentBuilder, the type ActivityCBuilderModule binds it to. That
    // interface takes the activity before build, so the activity itself becomes a binding inside
    // this component.
    @Subcomponent.Builder
    public interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * ViewModel component, opened once per Hilt ViewModel. Its BindsModule entries mirror, one for
   * one and in the same order, the KeyModule list on ActivityRetainedC. HiltViewModelFactory's
   * ViewModelModule and ViewModelFactoriesEntryPoint let the factory look a ViewModel up by class
   * from here. The SavedStateHandle and ViewModel lifecycle enter through the builder, so each
   * ViewModel receives its own.
   */
  @Subcomponent(
      modules = {
          QrCodeReaderViewModel_HiltModules.BindsModule.class,
          WebViewViewModel_HiltModules.BindsModule.class,
          com.lanretix.pass.launcher.coupon.TabCouponDetailViewModel_HiltModules.BindsModule.class,
          AuPayViewModel_HiltModules.BindsModule.class,
          TabVideoViewModelOld_HiltModules.BindsModule.class,
          VideoPlayerViewModel_HiltModules.BindsModule.class,
          AiChatViewModel_HiltModules.BindsModule.class,
          com.lanretix.smartpass.ui.coupon.TabCouponDetailViewModel_HiltModules.BindsModule.class,
          EditDailyContentsViewModel_HiltModules.BindsModule.class,
          EnqueteViewModel_HiltModules.BindsModule.class,
          TabFavoriteViewModel_HiltModules.BindsModule.class,
          TabFavoriteViewModelOld_HiltModules.BindsModule.class,
          TabFavoriteMusicListViewModel_HiltModules.BindsModule.class,
          HelpViewModel_HiltModules.BindsModule.class,
          VersionInfoViewModel_HiltModules.BindsModule.class,
          TabOsusumeViewModel_HiltModules.BindsModule.class,
          PontaCardViewModel_HiltModules.BindsModule.class,
          PontaDirectEntryDialogViewModel_HiltModules.BindsModule.class,
          LocationSettingViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MaintenanceViewModel_HiltModules.BindsModule.class,
          MiniAppHeaderViewModel_HiltModules.BindsModule.class,
          MultipleCouponBarcodeViewModel_HiltModules.BindsModule.class,
          TabMultipleCouponSelectionViewModel_HiltModules.BindsModule.class,
          TabMyPageViewModel_HiltModules.BindsModule.class,
          NewsViewModel_HiltModules.BindsModule.class,
          PhoneAuthViewModel_HiltModules.BindsModule.class,
          PickableCouponDetailViewModel_HiltModules.BindsModule.class,
          PickableCouponSelectViewModel_HiltModules.BindsModule.class,
          PushHistoryViewModel_HiltModules.BindsModule.class,
          ShowUrlViewModel_HiltModules.BindsModule.class,
          RepairSupportEntryViewModel_HiltModules.BindsModule.class,
          TabSearchViewModel_HiltModules.BindsModule.class,
          ServiceListViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          AuIdSettingViewModel_HiltModules.BindsModule.class,
          AuIdSwitchViewModel_HiltModules.BindsModule.class,
          DevelopDataViewModel_HiltModules.BindsModule.class,
          MusicAutoPlaySettingViewModel_HiltModules.BindsModule.class,
          PushSettingViewModel_HiltModules.BindsModule.class,
          VideoAutoPlaySettingViewModel_HiltModules.BindsModule.class,
          VideoDetailViewModel_HiltModules.BindsModule.class,
          SimpleWebViewViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Matches ViewModelComponentBuilder, the interface bound in ViewModelCBuilderModule.
    @Subcomponent.Builder
    public interface Builder extends ViewModelComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements FavoriteSort_GeneratedInjector,
      SearchView_GeneratedInjector,
      CommonTitleView_GeneratedInjector,
      HomeAdWebView_GeneratedInjector,
      ViewComponent,
      GeneratedComponent {
    /**
     * Extends ViewComponentBuilder, which takes the view before build, so ViewCBuilderModule can
     * bind it.
     */
    @Subcomponent.Builder
    public interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Fragment component for the fragments listed, created from the host activity's ActivityC; its
   * single module makes ViewWithFragmentC its child. DefaultViewModelFactories.FragmentEntryPoint
   * gives each fragment a default ViewModel factory from this level, which can draw on activity
   * and retained bindings above it.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class
      }
  )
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
    // The Builder that ActivityC's FragmentCBuilderModule binds as FragmentComponentBuilder; the
    // fragment is supplied before build.
    @Subcomponent.Builder
    public interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Extends ViewWithFragmentComponentBuilder so that ViewWithFragmentCBuilderModule can bind it.
     */
    @Subcomponent.Builder
    public interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
