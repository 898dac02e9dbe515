/*
 * Builds the object graphs that give each activity, fragment and service of the app its presenter.
 * A DaggerConfigPersistentComponent is made by its Builder around one ApplicationComponent, the
 * sole source of the Android context and of dorraRaService(), and hands out four child components,
 * each an inner-class instance tied to one module. A child's inject method builds a presenter and
 * everything beneath it, then stores it in the target through that target's MembersInjector.
 * Nothing is cached, so every injection creates fresh use cases, repositories, FileStore and Utils
 * objects and reads the application component again.
 */
package com.zenberel.vedomosti.di.components;

import com.zenberel.onesignal.handlers.NewspaperDownloadHandler;
import com.zenberel.onesignal.service.NotificationPresenter;
import com.zenberel.onesignal.service.NotificationService;
import com.zenberel.onesignal.service.NotificationService_MembersInjector;
import com.zenberel.vedomosti.data.fileStore.FileStore;
import com.zenberel.vedomosti.data.repository.analytics.AnalyticsRepository;
import com.zenberel.vedomosti.data.repository.comments.LocalCommentsRepository;
import com.zenberel.vedomosti.data.repository.comments.NetworkCommentsRepository;
import com.zenberel.vedomosti.data.repository.document.LocalDocumentRepository;
import com.zenberel.vedomosti.data.repository.document.NetworkDocumentRepository;
import com.zenberel.vedomosti.data.repository.documentList.LocalDocumentListRepository;
import com.zenberel.vedomosti.data.repository.documentList.NetworkDocumentListRepository;
import com.zenberel.vedomosti.data.repository.favorites.LocalFavoriteRepository;
import com.zenberel.vedomosti.data.repository.favorites.NetworkFavoriteRepository;
import com.zenberel.vedomosti.data.repository.fileRepository.LocalFileRepository;
import com.zenberel.vedomosti.data.repository.fileRepository.NetworkFileRepository;
import com.zenberel.vedomosti.data.repository.media.NetworkMediaRepository;
import com.zenberel.vedomosti.data.repository.menuList.LocalMenuRepositoryNew;
import com.zenberel.vedomosti.data.repository.menuList.NetworkMenuRepository;
import com.zenberel.vedomosti.data.repository.newsList.LocalNewsListRepository;
import com.zenberel.vedomosti.data.repository.newsList.NetworkNewsListRepository;
import com.zenberel.vedomosti.data.repository.newspaper.LocalNewspaperRepository;
import com.zenberel.vedomosti.data.repository.newspaper.NetworkNewspaperRepository;
import com.zenberel.vedomosti.data.repository.search.LocalSearchRepository;
import com.zenberel.vedomosti.data.repository.search.NetworkSearchRepository;
import com.zenberel.vedomosti.data.repository.session.LocalSessionRepository;
import com.zenberel.vedomosti.data.repository.session.NetworkSessionRepository;
import com.zenberel.vedomosti.data.repository.subscription.LocalSubscriptionRepository;
import com.zenberel.vedomosti.data.repository.subscription.NetworkSubscriptionRepository;
import com.zenberel.vedomosti.di.modules.ActivityModule;
import com.zenberel.vedomosti.di.modules.ActivityModule_ProvideRouterFactory;
import com.zenberel.vedomosti.di.modules.FragmentModule;
import com.zenberel.vedomosti.di.modules.FragmentModule_ProvidePurchaseHelperFactory;
import com.zenberel.vedomosti.di.modules.FragmentModule_ProvideRouterFactory;
import com.zenberel.vedomosti.di.modules.FragmentModule_ProvideSocialHelperFactory;
import com.zenberel.vedomosti.di.modules.ServiceModule;
import com.zenberel.vedomosti.di.modules.ServiceModule_ProvideDocumentHandlerFactory;
import com.zenberel.vedomosti.di.modules.WorkerModule;
import com.zenberel.vedomosti.domain.AnalyticsUseCase;
import com.zenberel.vedomosti.domain.CommentsUseCase;
import com.zenberel.vedomosti.domain.ConnectionUseCase;
import com.zenberel.vedomosti.domain.DocumentListUseCase;
import com.zenberel.vedomosti.domain.DocumentUseCase;
import com.zenberel.vedomosti.domain.FastNewsUseCase;
import com.zenberel.vedomosti.domain.FavoriteUseCase;
import com.zenberel.vedomosti.domain.ImageUseCase;
import com.zenberel.vedomosti.domain.MediaUseCase;
import com.zenberel.vedomosti.domain.MenuUseCase;
import com.zenberel.vedomosti.domain.NewspaperUseCase;
import com.zenberel.vedomosti.domain.ReadUseCase;
import com.zenberel.vedomosti.domain.SearchUseCase;
import com.zenberel.vedomosti.domain.SessionUseCase;
import com.zenberel.vedomosti.domain.SettingsUseCase;
import com.zenberel.vedomosti.domain.SubscriptionUseCase;
import com.zenberel.vedomosti.presentation.services.newspaperDownload.NewspaperDownloadPresenter;
import com.zenberel.vedomosti.presentation.services.newspaperDownload.NewspaperDownloadService;
import com.zenberel.vedomosti.presentation.services.newspaperDownload.NewspaperDownloadService_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.activities.fullScreenPhoto.FullScreenPhotoActivity;
import com.zenberel.vedomosti.presentation.ui.activities.fullScreenPhoto.FullScreenPhotoActivity_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.activities.fullScreenPhoto.FullScreenPhotoPresenter;
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity;
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.activities.main.MainPresenter;
import com.zenberel.vedomosti.presentation.ui.activities.multimedia.MultimediaActivity;
import com.zenberel.vedomosti.presentation.ui.activities.multimedia.MultimediaActivity_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.activities.multimedia.MultimediaPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.comments.CommentsFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.comments.CommentsFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.comments.CommentsPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.comments.replyComment.ReplyCommentFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.comments.replyComment.ReplyCommentFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.comments.replyComment.ReplyCommentPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.document.DocumentFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.document.DocumentFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.document.DocumentPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.DocumentListFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.DocumentListFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.DocumentListPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.FlatListFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.FlatListFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.documentListPager.DocumentListPagerFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.documentListPager.DocumentListPagerFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.documentListPager.DocumentListPagerPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.documentPager.DocumentPagerFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.documentPager.DocumentPagerFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.documentPager.DocumentPagerPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.FavoriteListFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.FavoriteListFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.FavoriteListPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.menu.MenuFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.menu.MenuFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.menu.MenuPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.newsList.NewsListFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.newsList.NewsListFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.newsList.NewsListPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.newsPager.NewsPagerFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.newsPager.NewsPagerFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.newsPager.NewsPagerPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.newspaper.NewspaperFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.newspaper.NewspaperFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.newspaper.NewspaperPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.newspaper.newspaperAutoloadSettings.NewspaperAutoloadSettingsFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.newspaper.newspaperAutoloadSettings.NewspaperAutoloadSettingsFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.newspaper.newspaperAutoloadSettings.NewspaperAutoloadSettingsPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.AvailableNewspaperReleaseFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.AvailableNewspaperReleaseFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.DownloadedNewspaperReleaseFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.DownloadedNewspaperReleaseFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.NewspaperReleasePresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperReleasePager.NewspaperReleasePagerFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperReleasePager.NewspaperReleasePagerFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperReleasePager.NewspaperReleasePagerPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.profile.accessListView.AccessListFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.profile.accessListView.AccessListFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.profile.accessListView.AccessListPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.profile.profileView.ProfileFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.profile.profileView.ProfileFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.profile.profileView.ProfilePresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.search.SearchFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.search.SearchFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.search.SearchPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.settings.SettingsPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments.AboutFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments.AboutFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments.FontSizeFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments.FontSizeFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments.SettingsFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments.SettingsFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.signin.SignInFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.signin.SignInFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.signin.SignInPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.signup.SignUpCompleteFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.signup.SignUpCompleteFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.signup.SignUpPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.signup.SignUpStartFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.signup.SignUpStartFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.start.StartFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.start.StartFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.start.StartPresenter;
import com.zenberel.vedomosti.presentation.ui.fragments.subscription.SubscriptionFragment;
import com.zenberel.vedomosti.presentation.ui.fragments.subscription.SubscriptionFragment_MembersInjector;
import com.zenberel.vedomosti.presentation.ui.fragments.subscription.SubscriptionPresenter;
import com.zenberel.vedomosti.utils.Utils;

import dagger.internal.Preconditions;

/**
 * Holds nothing but the ApplicationComponent. The child component classes are non-static inner
 * classes that read it through DaggerConfigPersistentComponent.this, so any child still referenced
 * keeps its parent, and that parent's ApplicationComponent, reachable.
 */
public final class DaggerConfigPersistentComponent implements ConfigPersistentComponent {
  /**
   * Assigned once from Builder.build(), which has already refused a null, so it is never null
   * here. The provide methods below call context() or dorraRaService() on it at the moment they
   * build something rather than copying the results, so whatever those methods return at injection
   * time is what gets used.
   */
  private final ApplicationComponent applicationComponent;

  /**
   * Private, so Builder.build() is the only way to get an instance, and that is what guarantees
   * the field above was checked.
   */
  private DaggerConfigPersistentComponent(ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
  }

  /**
   * A Builder starts empty. build() fails unless applicationComponent was called first.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call returns a new ActivityComponentImpl bound to the given module, and nothing carries
   * over between calls. A null module throws NullPointerException here, before any object is
   * built.
   */
  @Override
  public ActivityComponent activityComponent(ActivityModule activityModule) {
    Preconditions.checkNotNull(activityModule);
    return new ActivityComponentImpl(activityModule);
  }

  /**
   * A null module is rejected here as well. The worker graph returned reads all of its inputs from
   * applicationComponent and from direct constructor calls.
   */
  @Override
  public WorkerComponent workerComponent(
      WorkerModule workerModule) {
    Preconditions.checkNotNull(workerModule);
    return new WorkerComponentImpl(workerModule);
  }

  /**
   * The returned component keeps fragmentModule and asks it again for a router, social helper or
   * purchase helper every time one of its presenters is built.
   */
  @Override
  public FragmentComponent fragmentComponent(FragmentModule fragmentModule) {
    Preconditions.checkNotNull(fragmentModule);
    return new FragmentComponentImpl(fragmentModule);
  }

  /**
   * The module is kept for one lookup: the document handler passed to NotificationPresenter.
   */
  @Override
  public ServiceComponent serviceComponent(ServiceModule serviceModule) {
    Preconditions.checkNotNull(serviceModule);
    return new ServiceComponentImpl(serviceModule);
  }

  /**
   * Collects the single required input. build() may be called more than once; each call yields a
   * separate component wrapping the same ApplicationComponent, and those components share no
   * objects except that one.
   */
  public static final class Builder {
    /**
     * Starts null and stays null until the setter runs; build() tests exactly this.
     */
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Throws NullPointerException at once on null, so a failing build() can only mean this setter
     * was never called. Calling it again replaces the earlier value, and returning this lets the
     * call chain straight into build().
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public ConfigPersistentComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming ApplicationComponent when the
      // field is still null. A forgotten setter call therefore fails here at build time rather
      // than on the first injection.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerConfigPersistentComponent(applicationComponent);
    }
  }

  /**
   * Injects NotificationService. Its one presenter combines the module's document handler, a
   * NewspaperDownloadHandler that carries a full session graph, and an ImageUseCase.
   */
  private final class ServiceComponentImpl implements ServiceComponent {
    private final ServiceModule serviceModule;

    private ServiceComponentImpl(ServiceModule serviceModuleParam) {
      this.serviceModule = serviceModuleParam;
    }

    /**
     * Delegates and drops the returned reference; the service is changed in place.
     */
    @Override
    public void injectNotificationService(NotificationService notificationService) {
      injectNotificationService2(notificationService);
    }

    /**
     * The only non-private provider in this class. Java evaluates arguments left to right, so
     * context() is null-checked before the session graph is built, and a null context fails
     * without creating any repository. Every call yields a new handler with its own
     * SessionUseCase.
     */
    public NewspaperDownloadHandler provideNewspaperDownloadHandler() {
      return new NewspaperDownloadHandler(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"), provideSessionUseCase());
    }

    /**
     * Every call builds a LocalSessionRepository, a NetworkSessionRepository and a Utils from
     * scratch, reading context() twice. SessionUseCase, and through it NewspaperDownloadHandler,
     * depends on this shape.
     */
    private ConnectionUseCase provideConnectionUseCase() {
      return new ConnectionUseCase(provideLocalSessionRepository(), new NetworkSessionRepository(), provideUtils());
    }

    /**
     * Its LocalFileRepository receives its own new FileStore, so two ImageUseCase objects never
     * share a FileStore instance.
     */
    private ImageUseCase provideImageUseCase() {
      return new ImageUseCase(provideLocalFileRepository(), new NetworkFileRepository(), provideUtils());
    }

    /**
     * Reached in this graph only through provideSessionUseCase.
     */
    private LocalFavoriteRepository provideLocalFavoriteRepository() {
      return new LocalFavoriteRepository(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Note the argument order: FileStore first, then context. LocalDocumentRepository takes the
     * same two values in the opposite order, so a constructor change must be matched class by
     * class.
     */
    private LocalFileRepository provideLocalFileRepository() {
      return new LocalFileRepository(new FileStore(), Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Called from both provideConnectionUseCase and provideSessionUseCase. Each call returns a
     * distinct object around the same context, so no two callers here ever hold the same
     * repository.
     */
    private LocalSessionRepository provideLocalSessionRepository() {
      return new LocalSessionRepository(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Arguments are built left to right: the module's document handler, then the download handler
     * with its session graph, then the image use case. If context() or dorraRaService() yields
     * null on the way, the NullPointerException reaches injectNotificationService and no presenter
     * is stored.
     */
    private NotificationPresenter provideNotificationPresenter() {
      return new NotificationPresenter(ServiceModule_ProvideDocumentHandlerFactory.provideDocumentHandler(serviceModule), provideNewspaperDownloadHandler(), provideImageUseCase());
    }

    /**
     * Worked count for one call: LocalSessionRepository twice, NetworkSessionRepository twice,
     * Utils twice and LocalFavoriteRepository once. That makes five context() reads and one
     * dorraRaService() read, the latter after the favourite repository is built and before the
     * last Utils.
     */
    private SessionUseCase provideSessionUseCase() {
      // One SessionUseCase holds two LocalSessionRepository instances. It has its own, and the
      // ConnectionUseCase inside it has another. dorraRaService() is null-checked here in the
      // same way as context().
      return new SessionUseCase(provideLocalSessionRepository(), new NetworkSessionRepository(), provideConnectionUseCase(), provideLocalFavoriteRepository(), Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.dorraRaService(), "Cannot return null from a non-@Nullable component method"), provideUtils());
    }

    /**
     * Every Utils wraps the context read at that moment. ConnectionUseCase and SessionUseCase each
     * receive a separate one.
     */
    private Utils provideUtils() {
      return new Utils(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * The whole presenter graph is built before the injector call, so the service is only touched
     * after construction has succeeded. Returns the same instance it was given.
     */
    private NotificationService injectNotificationService2(NotificationService instance) {
      NotificationService_MembersInjector.injectPresenter(instance, provideNotificationPresenter());
      return instance;
    }
  }

  /**
   * Injects three activities, one presenter each. activityModule is used only for MainPresenter's
   * router; the photo and multimedia presenters come from context-backed use cases alone.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    /**
     * Kept so that each MainPresenter build can ask the module's router factory again.
     */
    private final ActivityModule activityModule;

    private ActivityComponentImpl(ActivityModule activityModuleParam) {
      this.activityModule = activityModuleParam;
    }

    /**
     * MainActivity gets the largest graph in this component; provideMainPresenter shows what one
     * call creates.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * FullScreenPhotoPresenter needs just one ImageUseCase. This path therefore never reads
     * dorraRaService() and fails only if context() is null.
     */
    @Override
    public void injectFullScreenPhotoActivity(FullScreenPhotoActivity fullScreenPhotoActivity) {
      injectFullScreenPhotoActivity2(fullScreenPhotoActivity);
    }

    /**
     * MultimediaPresenter's ImageUseCase, MediaUseCase and DocumentUseCase read only context(), so
     * this injection does not depend on dorraRaService() either.
     */
    @Override
    public void injectMultimediaActivity(MultimediaActivity multimediaActivity) {
      injectMultimediaActivity2(multimediaActivity);
    }

    /**
     * Same construction as in the other graphs. Each use case below that takes a ConnectionUseCase
     * gets its own from here.
     */
    private ConnectionUseCase provideConnectionUseCase() {
      return new ConnectionUseCase(provideLocalSessionRepository(), new NetworkSessionRepository(), provideUtils());
    }

    /**
     * Local repository first, network second, then ConnectionUseCase and Utils. FastNewsUseCase
     * and FavoriteUseCase in the fragment graph take their network repository first instead.
     */
    private DocumentUseCase provideDocumentUseCase() {
      return new DocumentUseCase(provideLocalDocumentRepository(), new NetworkDocumentRepository(), provideConnectionUseCase(), provideUtils());
    }

    private FullScreenPhotoPresenter provideFullScreenPhotoPresenter() {
      return new FullScreenPhotoPresenter(provideImageUseCase());
    }

    private ImageUseCase provideImageUseCase() {
      return new ImageUseCase(provideLocalFileRepository(), new NetworkFileRepository(), provideUtils());
    }

    /**
     * Context comes first here and the new FileStore second; LocalFileRepository takes them the
     * other way round.
     */
    private LocalDocumentRepository provideLocalDocumentRepository() {
      return new LocalDocumentRepository(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"), new FileStore());
    }

    private LocalFavoriteRepository provideLocalFavoriteRepository() {
      return new LocalFavoriteRepository(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    private LocalFileRepository provideLocalFileRepository() {
      return new LocalFileRepository(new FileStore(), Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Gives MenuUseCase its local source; like every repository here it is new per call.
     */
    private LocalMenuRepositoryNew provideLocalMenuRepository() {
      return new LocalMenuRepositoryNew(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    private LocalSessionRepository provideLocalSessionRepository() {
      return new LocalSessionRepository(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    private LocalSubscriptionRepository provideLocalSubscriptionRepository() {
      return new LocalSubscriptionRepository(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Worked count: MenuUseCase and the fourth argument each build a SessionUseCase, so one
     * MainPresenter triggers two dorraRaService() reads. ConnectionUseCase is built five times: in
     * MenuUseCase, in each SessionUseCase, in SubscriptionUseCase and in DocumentUseCase. The
     * router is requested from activityModule once per call, after MenuUseCase is complete.
     */
    private MainPresenter provideMainPresenter() {
      return new MainPresenter(provideMenuUseCase(), ActivityModule_ProvideRouterFactory.provideRouter(activityModule), provideSubscriptionUseCase(), provideSessionUseCase(), new SettingsUseCase(), provideDocumentUseCase(), provideUtils());
    }

    private MediaUseCase provideMediaUseCase() {
      return new MediaUseCase(provideConnectionUseCase(), provideUtils(), new NetworkMediaRepository());
    }

    /**
     * Holds a SessionUseCase and a ConnectionUseCase of its own, separate from the ones
     * MainPresenter receives directly.
     */
    private MenuUseCase provideMenuUseCase() {
      return new MenuUseCase(provideLocalMenuRepository(), new NetworkMenuRepository(), provideConnectionUseCase(), provideSessionUseCase(), provideImageUseCase(), provideUtils());
    }

    private MultimediaPresenter provideMultimediaPresenter() {
      return new MultimediaPresenter(provideImageUseCase(), provideMediaUseCase(), provideDocumentUseCase());
    }

    /**
     * Called twice per MainActivity injection: directly by provideMainPresenter and again inside
     * provideMenuUseCase.
     */
    private SessionUseCase provideSessionUseCase() {
      // Same wiring as the other child graphs. Both context() and dorraRaService() must be
      // non-null each time this runs.
      return new SessionUseCase(provideLocalSessionRepository(), new NetworkSessionRepository(), provideConnectionUseCase(), provideLocalFavoriteRepository(), Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.dorraRaService(), "Cannot return null from a non-@Nullable component method"), provideUtils());
    }

    /**
     * Its LocalSubscriptionRepository and ConnectionUseCase are fresh per call, as everywhere else
     * in this file.
     */
    private SubscriptionUseCase provideSubscriptionUseCase() {
      return new SubscriptionUseCase(provideLocalSubscriptionRepository(), new NetworkSubscriptionRepository(), provideConnectionUseCase(), provideUtils());
    }

    private Utils provideUtils() {
      return new Utils(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * If any null check fails while MainPresenter is built, the exception leaves
     * injectMainActivity before the injector runs, so the activity's presenter field is not
     * assigned.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectPresenter(instance, provideMainPresenter());
      return instance;
    }

    private FullScreenPhotoActivity injectFullScreenPhotoActivity2(FullScreenPhotoActivity instance) {
      FullScreenPhotoActivity_MembersInjector.injectPresenter(instance, provideFullScreenPhotoPresenter());
      return instance;
    }

    private MultimediaActivity injectMultimediaActivity2(MultimediaActivity instance) {
      MultimediaActivity_MembersInjector.injectPresenter(instance, provideMultimediaPresenter());
      return instance;
    }
  }

  /**
   * Injects NewspaperDownloadService. It is the only child that stores no module: every dependency
   * comes from applicationComponent or from a direct constructor call. Its helpers with the
   * ForWorker suffix build the same Utils and SessionUseCase objects as the other graphs.
   */
  private final class WorkerComponentImpl implements WorkerComponent {
    private WorkerComponentImpl(WorkerModule workerModuleParam) {
    }

    @Override
    public void injectNewspaperDownloadService(NewspaperDownloadService newspaperDownloadService) {
      injectNewspaperDownloadService2(newspaperDownloadService);
    }

    /**
     * Uses provideUtilsForWorker, which builds the same Utils as provideUtils in the other graphs.
     */
    private ConnectionUseCase provideConnectionUseCase() {
      return new ConnectionUseCase(provideLocalSessionRepository(), new NetworkSessionRepository(), provideUtilsForWorker());
    }

    /**
     * In this graph only LocalNewspaperRepository asks for it.
     */
    private LocalDocumentListRepository provideLocalDocumentListRepository() {
      return new LocalDocumentListRepository(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Reached only through the session graph.
     */
    private LocalFavoriteRepository provideLocalFavoriteRepository() {
      return new LocalFavoriteRepository(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    private LocalFileRepository provideLocalFileRepository() {
      return new LocalFileRepository(new FileStore(), Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Builds its collaborators in argument order: context, a LocalDocumentListRepository, a new
     * FileStore, a LocalFileRepository with a second FileStore, and a NetworkNewspaperRepository
     * with a third. That network repository is not the one NewspaperUseCase receives directly.
     */
    private LocalNewspaperRepository provideLocalNewspaperRepository() {
      return new LocalNewspaperRepository(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"), provideLocalDocumentListRepository(), new FileStore(), provideLocalFileRepository(), provideNetworkNewspaperRepository());
    }

    private LocalSessionRepository provideLocalSessionRepository() {
      return new LocalSessionRepository(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Every call makes a new FileStore for the repository it returns.
     */
    private NetworkNewspaperRepository provideNetworkNewspaperRepository() {
      return new NetworkNewspaperRepository(new FileStore());
    }

    /**
     * Worked count: NewspaperUseCase carries one SessionUseCase and the presenter is given a
     * second. Each injection therefore reads dorraRaService() twice and builds ConnectionUseCase
     * three times. SettingsUseCase takes no arguments and reads nothing from applicationComponent.
     */
    private NewspaperDownloadPresenter provideNewspaperDownloadPresenter() {
      return new NewspaperDownloadPresenter(provideNewspaperUseCase(), new SettingsUseCase(), provideSessionUseCaseForWorker());
    }

    /**
     * Worked count for one call: two NetworkNewspaperRepository objects, one passed directly and
     * one inside LocalNewspaperRepository. There are four FileStore objects in all, spread over
     * those two repositories, the local newspaper repository and its file repository.
     */
    private NewspaperUseCase provideNewspaperUseCase() {
      return new NewspaperUseCase(provideNetworkNewspaperRepository(), provideLocalNewspaperRepository(), provideConnectionUseCase(), provideSessionUseCaseForWorker(), provideUtilsForWorker());
    }

    /**
     * Called twice per download-service injection: once inside NewspaperUseCase and once for the
     * presenter itself.
     */
    private SessionUseCase provideSessionUseCaseForWorker() {
      // dorraRaService() must be non-null whenever the download service is injected, because
      // every SessionUseCase requires it.
      return new SessionUseCase(provideLocalSessionRepository(), new NetworkSessionRepository(), provideConnectionUseCase(), provideLocalFavoriteRepository(), Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.dorraRaService(), "Cannot return null from a non-@Nullable component method"), provideUtilsForWorker());
    }

    /**
     * Same construction as provideUtils in the other graphs; only the name differs.
     */
    private Utils provideUtilsForWorker() {
      return new Utils(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * The presenter graph is complete before the injector call, so a null from
     * applicationComponent leaves the service's presenter field unassigned.
     */
    private NewspaperDownloadService injectNewspaperDownloadService2(NewspaperDownloadService instance) {
      NewspaperDownloadService_MembersInjector.injectPresenter(instance, provideNewspaperDownloadPresenter());
      return instance;
    }
  }

  /**
   * Injects the fragment types. Several of them share a presenter class but never a presenter
   * instance: each injection builds its own, so two fragments of such a pair hold distinct
   * presenters.
   */
  private final class FragmentComponentImpl implements FragmentComponent {
    /**
     * Consulted on every presenter build for the router, and for the social or purchase helper
     * where a presenter takes one. This class does not hold on to what those calls return.
     */
    private final FragmentModule fragmentModule;

    private FragmentComponentImpl(FragmentModule fragmentModuleParam) {
      this.fragmentModule = fragmentModuleParam;
    }

    /**
     * SettingsFragment, AboutFragment and FontSizeFragment all receive a SettingsPresenter, each
     * built anew. Building one reads nothing from applicationComponent.
     */
    @Override
    public void injectSettingsFragment(SettingsFragment settingsFragment) {
      injectSettingsFragment2(settingsFragment);
    }

    @Override
    public void injectStartFragment(StartFragment startFragment) {
      injectStartFragment2(startFragment);
    }

    /**
     * Its presenter holds one SessionUseCase, so this injection needs both context() and
     * dorraRaService() to be non-null.
     */
    @Override
    public void injectAccessListFragment(AccessListFragment accessListFragment) {
      injectAccessListFragment2(accessListFragment);
    }

    /**
     * Its presenter takes a router and dorraRaService() only, so context() is never read on this
     * path.
     */
    @Override
    public void injectDocumentListPagerFragment(DocumentListPagerFragment documentListPagerFragment) {
      injectDocumentListPagerFragment2(documentListPagerFragment);
    }

    @Override
    public void injectFavoriteListFragment(FavoriteListFragment favoriteListFragment) {
      injectFavoriteListFragment2(favoriteListFragment);
    }

    /**
     * NewspaperFragment's presenter reads dorraRaService() three times; provideNewspaperPresenter
     * shows the order.
     */
    @Override
    public void injectNewspaperFragment(NewspaperFragment newspaperFragment) {
      injectNewspaperFragment2(newspaperFragment);
    }

    /**
     * Its presenter takes both the router and the social helper from fragmentModule.
     */
    @Override
    public void injectSignInFragment(SignInFragment signInFragment) {
      injectSignInFragment2(signInFragment);
    }

    /**
     * Gets a NewspaperReleasePagerPresenter made with no arguments, so this injection touches
     * neither the module nor applicationComponent.
     */
    @Override
    public void injectNewspaperReleasePagerFragment(
        NewspaperReleasePagerFragment newspaperReleasePagerFragment) {
      injectNewspaperReleasePagerFragment2(newspaperReleasePagerFragment);
    }

    /**
     * Shares the SignUpPresenter class with SignUpCompleteFragment, but each fragment gets its own
     * instance, so anything one presenter holds is not seen by the other.
     */
    @Override
    public void injectSignUpStartFragment(SignUpStartFragment signUpStartFragment) {
      injectSignUpStartFragment2(signUpStartFragment);
    }

    /**
     * Like the release pager, MenuPresenter is built without arguments, so this injection cannot
     * fail on a null context.
     */
    @Override
    public void injectMenuFragment(MenuFragment menuFragment) {
      injectMenuFragment2(menuFragment);
    }

    /**
     * DocumentListFragment and FlatListFragment both receive a DocumentListPresenter, each a
     * separate instance.
     */
    @Override
    public void injectDocumentListFragment(DocumentListFragment documentListFragment) {
      injectDocumentListFragment2(documentListFragment);
    }

    @Override
    public void injectSubscriptionFragment(SubscriptionFragment subscriptionFragment) {
      injectSubscriptionFragment2(subscriptionFragment);
    }

    @Override
    public void injectReplyCommentFragment(ReplyCommentFragment replyCommentFragment) {
      injectReplyCommentFragment2(replyCommentFragment);
    }

    @Override
    public void injectFlatListFragment(FlatListFragment flatListFragment) {
      injectFlatListFragment2(flatListFragment);
    }

    /**
     * AvailableNewspaperReleaseFragment and DownloadedNewspaperReleaseFragment receive the same
     * presenter class, built separately per injection.
     */
    @Override
    public void injectAvailableNewspaperReleaseFragment(
        AvailableNewspaperReleaseFragment availableNewspaperReleaseFragment) {
      injectAvailableNewspaperReleaseFragment2(availableNewspaperReleaseFragment);
    }

    /**
     * DocumentFragment gets the heaviest graph in this component; provideDocumentPresenter counts
     * it.
     */
    @Override
    public void injectDocumentFragment(DocumentFragment documentFragment) {
      injectDocumentFragment2(documentFragment);
    }

    /**
     * Its presenter takes a SettingsUseCase and a router only, so this path reads nothing from
     * applicationComponent.
     */
    @Override
    public void injectNewspaperAutoloadSettingsFragment(
        NewspaperAutoloadSettingsFragment newspaperAutoloadSettingsFragment) {
      injectNewspaperAutoloadSettingsFragment2(newspaperAutoloadSettingsFragment);
    }

    @Override
    public void injectSignUpCompleteFragment(SignUpCompleteFragment signUpCompleteFragment) {
      injectSignUpCompleteFragment2(signUpCompleteFragment);
    }

    @Override
    public void injectNewsPagerFragment(NewsPagerFragment newsPagerFragment) {
      injectNewsPagerFragment2(newsPagerFragment);
    }

    @Override
    public void injectCommentsFragment(CommentsFragment commentsFragment) {
      injectCommentsFragment2(commentsFragment);
    }

    @Override
    public void injectSearchFragment(SearchFragment searchFragment) {
      injectSearchFragment2(searchFragment);
    }

    @Override
    public void injectNewsListFragment(NewsListFragment newsListFragment) {
      injectNewsListFragment2(newsListFragment);
    }

    @Override
    public void injectAboutFragment(AboutFragment aboutFragment) {
      injectAboutFragment2(aboutFragment);
    }

    @Override
    public void injectDownloadedNewspaperReleaseFragment(
        DownloadedNewspaperReleaseFragment downloadedNewspaperReleaseFragment) {
      injectDownloadedNewspaperReleaseFragment2(downloadedNewspaperReleaseFragment);
    }

    @Override
    public void injectDocumentPagerFragment(DocumentPagerFragment documentPagerFragment) {
      injectDocumentPagerFragment2(documentPagerFragment);
    }

    @Override
    public void injectProfileFragment(ProfileFragment profileFragment) {
      injectProfileFragment2(profileFragment);
    }

    @Override
    public void injectFontSizeFragment(FontSizeFragment fontSizeFragment) {
      injectFontSizeFragment2(fontSizeFragment);
    }

    /**
     * One SessionUseCase and nothing else.
     */
    private AccessListPresenter provideAccessListPresenter() {
      return new AccessListPresenter(provideSessionUseCase());
    }

    /**
     * Holds two ConnectionUseCase objects: its own and the one inside its SessionUseCase. Each
     * AnalyticsUseCase therefore costs one dorraRaService() read.
     */
    private AnalyticsUseCase provideAnalyticsUseCase() {
      return new AnalyticsUseCase(provideConnectionUseCase(), provideSessionUseCase(), new AnalyticsRepository());
    }

    /**
     * Argument order is the comments use case with its session graph, the image use case, the
     * router, then the media use case. A null from applicationComponent in the first stops the
     * build before the router is requested.
     */
    private CommentsPresenter provideCommentsPresenter() {
      return new CommentsPresenter(provideCommentsUseCase(), provideImageUseCase(), FragmentModule_ProvideRouterFactory.provideRouter(fragmentModule), provideMediaUseCase());
    }

    /**
     * Takes a SessionUseCase, so every comments path needs dorraRaService() as well as context().
     */
    private CommentsUseCase provideCommentsUseCase() {
      return new CommentsUseCase(provideLocalCommentsRepository(), new NetworkCommentsRepository(), provideSessionUseCase(), provideUtils());
    }

    private ConnectionUseCase provideConnectionUseCase() {
      return new ConnectionUseCase(provideLocalSessionRepository(), new NetworkSessionRepository(), provideUtils());
    }

    private DocumentListPagerPresenter provideDocumentListPagerPresenter() {
      // Reads dorraRaService() directly, apart from any SessionUseCase. A null there fails this
      // fragment's injection with NullPointerException.
      return new DocumentListPagerPresenter(FragmentModule_ProvideRouterFactory.provideRouter(fragmentModule), Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.dorraRaService(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Worked count: one ConnectionUseCase in DocumentListUseCase and two in AnalyticsUseCase,
     * three per injection, with one dorraRaService() read from the analytics session graph.
     * ReadUseCase and DocumentListUseCase build separate LocalDocumentListRepository objects.
     */
    private DocumentListPresenter provideDocumentListPresenter() {
      return new DocumentListPresenter(FragmentModule_ProvideRouterFactory.provideRouter(fragmentModule), provideDocumentListUseCase(), provideReadUseCase(), provideImageUseCase(), provideAnalyticsUseCase());
    }

    private DocumentListUseCase provideDocumentListUseCase() {
      return new DocumentListUseCase(provideConnectionUseCase(), provideLocalDocumentListRepository(), new NetworkDocumentListRepository(), provideUtils());
    }

    /**
     * dorraRaService() is read twice per call, in argument order: once inside SessionUseCase and
     * once directly as the last argument.
     */
    private DocumentPagerPresenter provideDocumentPagerPresenter() {
      return new DocumentPagerPresenter(FragmentModule_ProvideRouterFactory.provideRouter(fragmentModule), provideSessionUseCase(), Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.dorraRaService(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Worked count: six ConnectionUseCase objects (document, comments session, favourites, media,
     * and two in analytics) and two dorraRaService() reads, one via CommentsUseCase and one via
     * AnalyticsUseCase. The router and social helper are requested from fragmentModule once each,
     * between the comments and favourites use cases.
     */
    private DocumentPresenter provideDocumentPresenter() {
      return new DocumentPresenter(provideDocumentUseCase(), provideReadUseCase(), provideImageUseCase(), provideCommentsUseCase(), FragmentModule_ProvideRouterFactory.provideRouter(fragmentModule), FragmentModule_ProvideSocialHelperFactory.provideSocialHelper(fragmentModule), provideFavoriteUseCase(), provideMediaUseCase(), provideAnalyticsUseCase());
    }

    private DocumentUseCase provideDocumentUseCase() {
      return new DocumentUseCase(provideLocalDocumentRepository(), new NetworkDocumentRepository(), provideConnectionUseCase(), provideUtils());
    }

    /**
     * Network repository before local, the reverse of DocumentUseCase; keep that order in mind
     * when changing either constructor.
     */
    private FastNewsUseCase provideFastNewsUseCase() {
      return new FastNewsUseCase(new NetworkNewsListRepository(), provideLocalNewsListRepository(), provideConnectionUseCase(), provideUtils());
    }

    /**
     * Receives its own FavoriteUseCase and AnalyticsUseCase. The analytics session graph is the
     * only reason this fragment needs dorraRaService().
     */
    private FavoriteListPresenter provideFavoriteListPresenter() {
      return new FavoriteListPresenter(FragmentModule_ProvideRouterFactory.provideRouter(fragmentModule), provideFavoriteUseCase(), provideImageUseCase(), new SettingsUseCase(), provideAnalyticsUseCase());
    }

    /**
     * Takes a LocalSessionRepository directly rather than a SessionUseCase, so building it never
     * reads dorraRaService(). It reads context() seven times: favourites, document list, news
     * list, the connection use case's repository and Utils, the session repository, and its own
     * Utils.
     */
    private FavoriteUseCase provideFavoriteUseCase() {
      return new FavoriteUseCase(new NetworkFavoriteRepository(), provideLocalFavoriteRepository(), provideLocalDocumentListRepository(), provideLocalNewsListRepository(), provideConnectionUseCase(), provideLocalSessionRepository(), provideUtils());
    }

    private ImageUseCase provideImageUseCase() {
      return new ImageUseCase(provideLocalFileRepository(), new NetworkFileRepository(), provideUtils());
    }

    private LocalCommentsRepository provideLocalCommentsRepository() {
      return new LocalCommentsRepository(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    private LocalDocumentListRepository provideLocalDocumentListRepository() {
      return new LocalDocumentListRepository(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    private LocalDocumentRepository provideLocalDocumentRepository() {
      return new LocalDocumentRepository(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"), new FileStore());
    }

    private LocalFavoriteRepository provideLocalFavoriteRepository() {
      return new LocalFavoriteRepository(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    private LocalFileRepository provideLocalFileRepository() {
      return new LocalFileRepository(new FileStore(), Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    private LocalNewsListRepository provideLocalNewsListRepository() {
      return new LocalNewsListRepository(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Same five-part construction as in the worker graph, with its own FileStore objects and its
     * own NetworkNewspaperRepository.
     */
    private LocalNewspaperRepository provideLocalNewspaperRepository() {
      return new LocalNewspaperRepository(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"), provideLocalDocumentListRepository(), new FileStore(), provideLocalFileRepository(), provideNetworkNewspaperRepository());
    }

    private LocalSearchRepository provideLocalSearchRepository() {
      return new LocalSearchRepository(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    private LocalSessionRepository provideLocalSessionRepository() {
      return new LocalSessionRepository(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    private LocalSubscriptionRepository provideLocalSubscriptionRepository() {
      return new LocalSubscriptionRepository(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    private MediaUseCase provideMediaUseCase() {
      return new MediaUseCase(provideConnectionUseCase(), provideUtils(), new NetworkMediaRepository());
    }

    private NetworkNewspaperRepository provideNetworkNewspaperRepository() {
      return new NetworkNewspaperRepository(new FileStore());
    }

    /**
     * No SessionUseCase here. FastNewsUseCase and ReadUseCase need only context(), so
     * NewsListFragment injects even when dorraRaService() would return null.
     */
    private NewsListPresenter provideNewsListPresenter() {
      return new NewsListPresenter(provideFastNewsUseCase(), FragmentModule_ProvideRouterFactory.provideRouter(fragmentModule), provideReadUseCase());
    }

    /**
     * Router plus dorraRaService(); context() is never read on this path.
     */
    private NewsPagerPresenter provideNewsPagerPresenter() {
      return new NewsPagerPresenter(FragmentModule_ProvideRouterFactory.provideRouter(fragmentModule), Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.dorraRaService(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Reads nothing from applicationComponent; only the router comes from outside.
     */
    private NewspaperAutoloadSettingsPresenter provideNewspaperAutoloadSettingsPresenter() {
      return new NewspaperAutoloadSettingsPresenter(new SettingsUseCase(), FragmentModule_ProvideRouterFactory.provideRouter(fragmentModule));
    }

    /**
     * Worked count: three dorraRaService() reads per call, in argument order: inside
     * NewspaperUseCase, inside AnalyticsUseCase, then the direct one last.
     */
    private NewspaperPresenter provideNewspaperPresenter() {
      // NewspaperPresenter reads dorraRaService() itself. It also depends on it indirectly
      // through the SessionUseCase instances inside NewspaperUseCase and AnalyticsUseCase.
      return new NewspaperPresenter(FragmentModule_ProvideRouterFactory.provideRouter(fragmentModule), provideNewspaperUseCase(), provideImageUseCase(), provideReadUseCase(), provideAnalyticsUseCase(), Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.dorraRaService(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Used by both the available and the downloaded release fragments. Each gets a separate
     * presenter with its own NewspaperUseCase.
     */
    private NewspaperReleasePresenter provideNewspaperReleasePresenter() {
      return new NewspaperReleasePresenter(provideNewspaperUseCase(), FragmentModule_ProvideRouterFactory.provideRouter(fragmentModule));
    }

    /**
     * Mirrors the worker graph's construction, using this graph's SessionUseCase and Utils.
     */
    private NewspaperUseCase provideNewspaperUseCase() {
      return new NewspaperUseCase(provideNetworkNewspaperRepository(), provideLocalNewspaperRepository(), provideConnectionUseCase(), provideSessionUseCase(), provideUtils());
    }

    /**
     * Takes both the router and the purchase helper from fragmentModule, plus one SessionUseCase.
     */
    private ProfilePresenter provideProfilePresenter() {
      return new ProfilePresenter(FragmentModule_ProvideRouterFactory.provideRouter(fragmentModule), provideSessionUseCase(), FragmentModule_ProvidePurchaseHelperFactory.providePurchaseHelper(fragmentModule), new SettingsUseCase());
    }

    /**
     * Only a LocalDocumentListRepository: no connection check and no Utils.
     */
    private ReadUseCase provideReadUseCase() {
      return new ReadUseCase(provideLocalDocumentListRepository());
    }

    private ReplyCommentPresenter provideReplyCommentPresenter() {
      return new ReplyCommentPresenter(FragmentModule_ProvideRouterFactory.provideRouter(fragmentModule), provideCommentsUseCase(), provideImageUseCase());
    }

    private SearchPresenter provideSearchPresenter() {
      return new SearchPresenter(provideSearchUseCase(), FragmentModule_ProvideRouterFactory.provideRouter(fragmentModule));
    }

    /**
     * Local repository first, as in DocumentUseCase.
     */
    private SearchUseCase provideSearchUseCase() {
      return new SearchUseCase(provideLocalSearchRepository(), new NetworkSearchRepository(), provideConnectionUseCase(), provideUtils());
    }

    /**
     * Called directly by nine providers: AccessListPresenter, AnalyticsUseCase, CommentsUseCase,
     * DocumentPagerPresenter, NewspaperUseCase, ProfilePresenter, SignInPresenter, SignUpPresenter
     * and SubscriptionPresenter. Each call repeats the five context() reads and one
     * dorraRaService() read counted for the service graph.
     */
    private SessionUseCase provideSessionUseCase() {
      return new SessionUseCase(provideLocalSessionRepository(), new NetworkSessionRepository(), provideConnectionUseCase(), provideLocalFavoriteRepository(), Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.dorraRaService(), "Cannot return null from a non-@Nullable component method"), provideUtils());
    }

    /**
     * No applicationComponent reads: just the router and a new SettingsUseCase.
     */
    private SettingsPresenter provideSettingsPresenter() {
      return new SettingsPresenter(FragmentModule_ProvideRouterFactory.provideRouter(fragmentModule), new SettingsUseCase());
    }

    /**
     * Router, session graph, then social helper, built in that order.
     */
    private SignInPresenter provideSignInPresenter() {
      return new SignInPresenter(FragmentModule_ProvideRouterFactory.provideRouter(fragmentModule), provideSessionUseCase(), FragmentModule_ProvideSocialHelperFactory.provideSocialHelper(fragmentModule));
    }

    private SignUpPresenter provideSignUpPresenter() {
      return new SignUpPresenter(provideSessionUseCase(), FragmentModule_ProvideRouterFactory.provideRouter(fragmentModule), FragmentModule_ProvideSocialHelperFactory.provideSocialHelper(fragmentModule));
    }

    /**
     * Router only, so StartFragment's injection never reads applicationComponent.
     */
    private StartPresenter provideStartPresenter() {
      return new StartPresenter(FragmentModule_ProvideRouterFactory.provideRouter(fragmentModule));
    }

    /**
     * Worked count: two ConnectionUseCase objects, one in SubscriptionUseCase and one in the
     * SessionUseCase passed last. The single dorraRaService() read happens after the purchase
     * helper has been requested.
     */
    private SubscriptionPresenter provideSubscriptionPresenter() {
      return new SubscriptionPresenter(provideSubscriptionUseCase(), FragmentModule_ProvideRouterFactory.provideRouter(fragmentModule), FragmentModule_ProvidePurchaseHelperFactory.providePurchaseHelper(fragmentModule), provideSessionUseCase());
    }

    private SubscriptionUseCase provideSubscriptionUseCase() {
      return new SubscriptionUseCase(provideLocalSubscriptionRepository(), new NetworkSubscriptionRepository(), provideConnectionUseCase(), provideUtils());
    }

    /**
     * Each Utils wraps the context read at that moment.
     */
    private Utils provideUtils() {
      return new Utils(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    }

    private AboutFragment injectAboutFragment2(AboutFragment instance) {
      AboutFragment_MembersInjector.injectPresenter(instance, provideSettingsPresenter());
      return instance;
    }

    private AccessListFragment injectAccessListFragment2(AccessListFragment instance) {
      AccessListFragment_MembersInjector.injectPresenter(instance, provideAccessListPresenter());
      return instance;
    }

    private AvailableNewspaperReleaseFragment injectAvailableNewspaperReleaseFragment2(
        AvailableNewspaperReleaseFragment instance) {
      AvailableNewspaperReleaseFragment_MembersInjector.injectPresenter(instance, provideNewspaperReleasePresenter());
      return instance;
    }

    private CommentsFragment injectCommentsFragment2(CommentsFragment instance) {
      CommentsFragment_MembersInjector.injectPresenter(instance, provideCommentsPresenter());
      return instance;
    }

    private DocumentFragment injectDocumentFragment2(DocumentFragment instance) {
      DocumentFragment_MembersInjector.injectPresenter(instance, provideDocumentPresenter());
      return instance;
    }

    private DocumentListFragment injectDocumentListFragment2(DocumentListFragment instance) {
      DocumentListFragment_MembersInjector.injectPresenter(instance, provideDocumentListPresenter());
      return instance;
    }

    private DocumentListPagerFragment injectDocumentListPagerFragment2(
        DocumentListPagerFragment instance) {
      DocumentListPagerFragment_MembersInjector.injectPresenter(instance, provideDocumentListPagerPresenter());
      return instance;
    }

    private DocumentPagerFragment injectDocumentPagerFragment2(DocumentPagerFragment instance) {
      DocumentPagerFragment_MembersInjector.injectPresenter(instance, provideDocumentPagerPresenter());
      return instance;
    }

    private DownloadedNewspaperReleaseFragment injectDownloadedNewspaperReleaseFragment2(
        DownloadedNewspaperReleaseFragment instance) {
      DownloadedNewspaperReleaseFragment_MembersInjector.injectPresenter(instance, provideNewspaperReleasePresenter());
      return instance;
    }

    private FavoriteListFragment injectFavoriteListFragment2(FavoriteListFragment instance) {
      FavoriteListFragment_MembersInjector.injectPresenter(instance, provideFavoriteListPresenter());
      return instance;
    }

    /**
     * Same presenter class as DocumentListFragment, built separately for this fragment.
     */
    private FlatListFragment injectFlatListFragment2(FlatListFragment instance) {
      FlatListFragment_MembersInjector.injectPresenter(instance, provideDocumentListPresenter());
      return instance;
    }

    private FontSizeFragment injectFontSizeFragment2(FontSizeFragment instance) {
      FontSizeFragment_MembersInjector.injectPresenter(instance, provideSettingsPresenter());
      return instance;
    }

    /**
     * Constructed inline with no arguments rather than through a provider method like most
     * presenters here.
     */
    private MenuFragment injectMenuFragment2(MenuFragment instance) {
      MenuFragment_MembersInjector.injectPresenter(instance, new MenuPresenter());
      return instance;
    }

    private NewsListFragment injectNewsListFragment2(NewsListFragment instance) {
      NewsListFragment_MembersInjector.injectPresenter(instance, provideNewsListPresenter());
      return instance;
    }

    private NewsPagerFragment injectNewsPagerFragment2(NewsPagerFragment instance) {
      NewsPagerFragment_MembersInjector.injectPresenter(instance, provideNewsPagerPresenter());
      return instance;
    }

    private NewspaperAutoloadSettingsFragment injectNewspaperAutoloadSettingsFragment2(
        NewspaperAutoloadSettingsFragment instance) {
      NewspaperAutoloadSettingsFragment_MembersInjector.injectPresenter(instance, provideNewspaperAutoloadSettingsPresenter());
      return instance;
    }

    private NewspaperFragment injectNewspaperFragment2(NewspaperFragment instance) {
      NewspaperFragment_MembersInjector.injectPresenter(instance, provideNewspaperPresenter());
      return instance;
    }

    /**
     * Also inline and argument-free, so this injection cannot fail on applicationComponent.
     */
    private NewspaperReleasePagerFragment injectNewspaperReleasePagerFragment2(
        NewspaperReleasePagerFragment instance) {
      NewspaperReleasePagerFragment_MembersInjector.injectPresenter(instance, new NewspaperReleasePagerPresenter());
      return instance;
    }

    private ProfileFragment injectProfileFragment2(ProfileFragment instance) {
      ProfileFragment_MembersInjector.injectPresenter(instance, provideProfilePresenter());
      return instance;
    }

    private ReplyCommentFragment injectReplyCommentFragment2(ReplyCommentFragment instance) {
      ReplyCommentFragment_MembersInjector.injectPresenter(instance, provideReplyCommentPresenter());
      return instance;
    }

    private SearchFragment injectSearchFragment2(SearchFragment instance) {
      SearchFragment_MembersInjector.injectPresenter(instance, provideSearchPresenter());
      return instance;
    }

    private SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
      SettingsFragment_MembersInjector.injectPresenter(instance, provideSettingsPresenter());
      return instance;
    }

    private SignInFragment injectSignInFragment2(SignInFragment instance) {
      SignInFragment_MembersInjector.injectPresenter(instance, provideSignInPresenter());
      return instance;
    }

    /**
     * Gets its own SignUpPresenter, distinct from the one SignUpStartFragment holds.
     */
    private SignUpCompleteFragment injectSignUpCompleteFragment2(SignUpCompleteFragment instance) {
      SignUpCompleteFragment_MembersInjector.injectPresenter(instance, provideSignUpPresenter());
      return instance;
    }

    private SignUpStartFragment injectSignUpStartFragment2(SignUpStartFragment instance) {
      SignUpStartFragment_MembersInjector.injectPresenter(instance, provideSignUpPresenter());
      return instance;
    }

    private StartFragment injectStartFragment2(StartFragment instance) {
      StartFragment_MembersInjector.injectPresenter(instance, provideStartPresenter());
      return instance;
    }

    /**
     * Like every injection here it builds its presenter on demand, with one dorraRaService() read
     * from the session graph passed to SubscriptionPresenter.
     */
    private SubscriptionFragment injectSubscriptionFragment2(SubscriptionFragment instance) {
      SubscriptionFragment_MembersInjector.injectPresenter(instance, provideSubscriptionPresenter());
      return instance;
    }
  }
}
