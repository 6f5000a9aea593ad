/*
 * Wires the messaging service queues for injection in two phases. configure declares the modules
 * this one needs and binds one ServiceHandler per queue annotation, each built by a provider
 * object. init then tells the OperationQueueRegistry which queue-set class backs each queue, and
 * which queue or queue pair receives each operation type. The phases share only the
 * queueSetRegistry field: init assigns it before any routing call, and the private routing helpers
 * read it. Most queue handlers are user-scoped, while image search and photo download are bound as
 * singletons.
 */
package com.facebook.orca.server.module;

import com.facebook.abtest.qe.specs.QuickExperimentSpecHolder;
import com.facebook.auth.userscope.UserScoped;
import com.facebook.common.executors.ExecutorsModule;
import com.facebook.common.time.TimeModule;
import com.facebook.contacts.module.ContactsModule;
import com.facebook.fbservice.module.FbServiceModule;
import com.facebook.fbservice.service.LocalQueueSet;
import com.facebook.fbservice.service.OperationQueueRegistry;
import com.facebook.fbservice.service.OperationType;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.fbtrace.FbTraceModule;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.FbInjector;
import com.facebook.orca.app.AppModule;
import com.facebook.common.core.module.CoreModule;
import com.facebook.orca.core.CoreServicesModule;
import com.facebook.orca.database.DatabaseModule;
import com.facebook.orca.fbwebrtc.experiment.WebrtcExperimentRegistry;
import com.facebook.orca.fbwebrtc.experiment.WebrtcExperimentRegistryProvider;
import com.facebook.orca.images.ImagesModule;
import com.facebook.orca.thread.ThreadServiceModule;
import com.facebook.orca.mqtt.config.MqttConfigModule;
import com.facebook.orca.mqtt.config.MqttSendServiceHandler;
import com.facebook.orca.mqtt.config.MqttSendServiceHandlerProvider;
import com.facebook.orca.mqtt.config.MqttServiceModule;
import com.facebook.orca.notify.NotifyModule;
import com.facebook.orca.photos.download.PhotoDownloadModule;
import com.facebook.orca.photos.upload.PhotoUploadModule;
import com.facebook.orca.protocol.ProtocolModule;
import com.facebook.orca.server.MessagesDataQueueSet;
import com.facebook.orca.server.MessagesOperationTypes;
import com.facebook.orca.shared.SharedModule;
import com.facebook.orca.stickers.StickersModule;
import com.facebook.orca.stickers.StickerPacksModule;
import com.facebook.orca.threads.ThreadsModule;
import com.facebook.zero.annotations.ZeroTokenQueue;
import com.facebook.zero.server.ZeroOperationTypes;

import java.lang.annotation.Annotation;

/**
 * Binds the service handler of each queue and routes every operation type
 * to the queue (and, where present, the data queue) that runs it.
 */
public class QueueModule extends AbstractModule
{
  /**
   * Assigned only in init and read by routeToQueue and routeToQueues. It stays null until init
   * runs, so calling either helper earlier throws a NullPointerException.
   */
  private OperationQueueRegistry queueSetRegistry;

  /**
   * Only declares bindings and module requirements; no queue is registered or routed here, which
   * is left to init.
   */
  @Override
  protected final void configure()
  {
    // Declares the other modules this one requires alongside its own bindings.
    require(FbServiceModule.class);
    require(ContactsModule.class);
    require(ExecutorsModule.class);
    require(FbTraceModule.class);
    require(ImagesModule.class);
    require(CoreModule.class);
    require(CoreServicesModule.class);
    require(AppModule.class);
    require(NotifyModule.class);
    require(PhotoUploadModule.class);
    require(PhotoDownloadModule.class);
    require(MqttConfigModule.class);
    require(MqttServiceModule.class);
    require(StickerPacksModule.class);
    require(StickersModule.class);
    require(ThreadServiceModule.class);
    require(DatabaseModule.class);
    require(ThreadsModule.class);
    require(TimeModule.class);
    require(ProtocolModule.class);
    require(SharedModule.class);

    // Has no scope clause, unlike the queue bindings. DataSendQueueProvider fetches this handler
    // by getInstance as the end of the data send chain.
    bind(MqttSendServiceHandler.class).toProvider(new MqttSendServiceHandlerProvider());
    // Each queue annotation gets its own provider object, and in(UserScoped.class) ties the built
    // handler chain to the user scope instead of sharing one across users.
    bind(ServiceHandler.class).annotatedWith(ThreadsQueue.class).toProvider(new ThreadsQueueProvider()).in(UserScoped.class);
    bind(ServiceHandler.class).annotatedWith(DataThreadsQueue.class).toProvider(new DataThreadsQueueProvider()).in(UserScoped.class);
    // PushQueue and DataPushQueue reuse the threads providers, so push operations pass through the
    // same filter chains as thread operations while staying on separate queues.
    bind(ServiceHandler.class).annotatedWith(PushQueue.class).toProvider(new ThreadsQueueProvider()).in(UserScoped.class);
    bind(ServiceHandler.class).annotatedWith(DataPushQueue.class).toProvider(new DataThreadsQueueProvider()).in(UserScoped.class);
    // SendQueue wraps MqttSendServiceFilter around the forwarding handler. DataSendQueue ends in
    // the MqttSendServiceHandler bound above.
    bind(ServiceHandler.class).annotatedWith(SendQueue.class).toProvider(new SendQueueProvider()).in(UserScoped.class);
    bind(ServiceHandler.class).annotatedWith(DataSendQueue.class).toProvider(new DataSendQueueProvider()).in(UserScoped.class);
    // Both sticker data queues use the same provider class. Only the annotation differs, and with
    // it the operations routed to each in init.
    bind(ServiceHandler.class).annotatedWith(DataStickersQueue.class).toProvider(new StickerDataQueueProvider()).in(UserScoped.class);
    bind(ServiceHandler.class)
        .annotatedWith(DataStickersDownloadQueue.class)
        .toProvider(new StickerDataQueueProvider())
        .in(UserScoped.class);
    // The plain sticker and sticker download queues likewise share StickersQueueProvider and
    // differ only by annotation.
    bind(ServiceHandler.class).annotatedWith(StickersQueue.class).toProvider(new StickersQueueProvider()).in(UserScoped.class);
    bind(ServiceHandler.class)
        .annotatedWith(StickersDownloadQueue.class)
        .toProvider(new StickersQueueProvider())
        .in(UserScoped.class);
    // Uses asSingleton rather than UserScoped, as does PhotoDownloadQueue below, so one handler
    // instance is kept for the whole injector instead of one per user scope.
    bind(ServiceHandler.class).annotatedWith(ImageSearchQueue.class).toProvider(new ImageSearchQueueProvider()).asSingleton();
    bind(ServiceHandler.class).annotatedWith(WebrtcQueue.class).toProvider(new WebrtcQueueProvider()).in(UserScoped.class);
    // The WebRTC experiment joins the declared experiments.
    bind(WebrtcExperimentRegistry.class).toProvider(new WebrtcExperimentRegistryProvider());
    bindMulti(QuickExperimentSpecHolder.class).add(WebrtcExperimentRegistry.class);
    bind(ServiceHandler.class).annotatedWith(MqttPingQueue.class).toProvider(new MqttPingQueueProvider()).in(UserScoped.class);
    // Photo resize reuses PhotoUploadQueueProvider, so resize and upload both end in
    // PhotoUploadServiceHandler but run on separate queues.
    bind(ServiceHandler.class).annotatedWith(PhotoUploadQueue.class).toProvider(new PhotoUploadQueueProvider()).in(UserScoped.class);
    bind(ServiceHandler.class).annotatedWith(PhotoResizeQueue.class).toProvider(new PhotoUploadQueueProvider()).in(UserScoped.class);
    // The photo download handler is a singleton, unlike the upload and resize handlers just above.
    bind(ServiceHandler.class).annotatedWith(PhotoDownloadQueue.class).toProvider(new PhotoDownloadQueueProvider()).asSingleton();
  }

  /**
   * Needs the injector to obtain the registry. It registers a queue set for every queue that is
   * routed before the first route, and every routing helper depends on the field assigned here.
   */
  @Override
  public final void init(FbInjector injector)
  {
    this.queueSetRegistry = OperationQueueRegistry.getInstance(injector);
    // The plain half of each queue pair (threads, push, send, stickers, sticker download) is
    // backed by LocalQueueSet. These are 5 of the 17 registrations.
    this.queueSetRegistry.registerQueueSet(ThreadsQueue.class, LocalQueueSet.class);
    this.queueSetRegistry.registerQueueSet(PushQueue.class, LocalQueueSet.class);
    this.queueSetRegistry.registerQueueSet(SendQueue.class, LocalQueueSet.class);
    this.queueSetRegistry.registerQueueSet(StickersQueue.class, LocalQueueSet.class);
    this.queueSetRegistry.registerQueueSet(StickersDownloadQueue.class, LocalQueueSet.class);
    // Every data queue, and every queue that is routed alone, is backed by MessagesDataQueueSet.
    // That covers 12 registrations.
    this.queueSetRegistry.registerQueueSet(DataThreadsQueue.class, MessagesDataQueueSet.class);
    this.queueSetRegistry.registerQueueSet(DataPushQueue.class, MessagesDataQueueSet.class);
    this.queueSetRegistry.registerQueueSet(DataSendQueue.class, MessagesDataQueueSet.class);
    this.queueSetRegistry.registerQueueSet(DataStickersQueue.class, MessagesDataQueueSet.class);
    this.queueSetRegistry.registerQueueSet(DataStickersDownloadQueue.class, MessagesDataQueueSet.class);
    this.queueSetRegistry.registerQueueSet(PhotoUploadQueue.class, MessagesDataQueueSet.class);
    this.queueSetRegistry.registerQueueSet(PhotoResizeQueue.class, MessagesDataQueueSet.class);
    this.queueSetRegistry.registerQueueSet(PhotoDownloadQueue.class, MessagesDataQueueSet.class);
    this.queueSetRegistry.registerQueueSet(ImageSearchQueue.class, MessagesDataQueueSet.class);
    this.queueSetRegistry.registerQueueSet(ZeroTokenQueue.class, MessagesDataQueueSet.class);
    this.queueSetRegistry.registerQueueSet(WebrtcQueue.class, MessagesDataQueueSet.class);
    this.queueSetRegistry.registerQueueSet(MqttPingQueue.class, MessagesDataQueueSet.class);
    // A paired route gives an operation both its plain queue and its data queue. All 18 thread
    // operations below share ThreadsQueue and DataThreadsQueue.
    routeToQueues(MessagesOperationTypes.FETCH_THREAD_LIST, ThreadsQueue.class, DataThreadsQueue.class);
    routeToQueues(MessagesOperationTypes.FETCH_MORE_THREADS, ThreadsQueue.class, DataThreadsQueue.class);
    routeToQueues(MessagesOperationTypes.FETCH_THREAD, ThreadsQueue.class, DataThreadsQueue.class);
    routeToQueues(MessagesOperationTypes.FETCH_MORE_MESSAGES, ThreadsQueue.class, DataThreadsQueue.class);
    routeToQueues(MessagesOperationTypes.FETCH_GROUP_THREADS, ThreadsQueue.class, DataThreadsQueue.class);
    routeToQueues(MessagesOperationTypes.CREATE_THREAD, ThreadsQueue.class, DataThreadsQueue.class);
    routeToQueues(MessagesOperationTypes.ADD_MEMBERS, ThreadsQueue.class, DataThreadsQueue.class);
    routeToQueues(MessagesOperationTypes.REMOVE_MEMBER, ThreadsQueue.class, DataThreadsQueue.class);
    routeToQueues(MessagesOperationTypes.MARK_THREAD_READ, ThreadsQueue.class, DataThreadsQueue.class);
    routeToQueues(MessagesOperationTypes.DELETE_THREAD, ThreadsQueue.class, DataThreadsQueue.class);
    routeToQueues(MessagesOperationTypes.DELETE_MESSAGES, ThreadsQueue.class, DataThreadsQueue.class);
    routeToQueues(MessagesOperationTypes.MODIFY_THREAD, ThreadsQueue.class, DataThreadsQueue.class);
    routeToQueues(MessagesOperationTypes.SET_THREAD_NAME, ThreadsQueue.class, DataThreadsQueue.class);
    routeToQueues(MessagesOperationTypes.SET_THREAD_IMAGE, ThreadsQueue.class, DataThreadsQueue.class);
    routeToQueues(MessagesOperationTypes.MUTE_THREAD, ThreadsQueue.class, DataThreadsQueue.class);
    routeToQueues(MessagesOperationTypes.SEARCH_THREADS, ThreadsQueue.class, DataThreadsQueue.class);
    routeToQueues(MessagesOperationTypes.FETCH_THREAD_PARTICIPANTS, ThreadsQueue.class, DataThreadsQueue.class);
    routeToQueues(MessagesOperationTypes.UPDATE_FOLDER_COUNTS, ThreadsQueue.class, DataThreadsQueue.class);
    // The four push operations go to the push pair, which uses the same provider classes as the
    // threads pair but separate queues.
    routeToQueues(MessagesOperationTypes.PUSH_NEW_MESSAGE, PushQueue.class, DataPushQueue.class);
    routeToQueues(MessagesOperationTypes.PUSH_READ_RECEIPT, PushQueue.class, DataPushQueue.class);
    routeToQueues(MessagesOperationTypes.PUSH_DELIVERY_RECEIPT, PushQueue.class, DataPushQueue.class);
    routeToQueues(MessagesOperationTypes.PUSH_THREAD_UPDATE, PushQueue.class, DataPushQueue.class);
    // SEND_MESSAGE is the only operation routed to the send pair.
    routeToQueues(MessagesOperationTypes.SEND_MESSAGE, SendQueue.class, DataSendQueue.class);
    // Six sticker operations use the stickers pair. DOWNLOAD_STICKER_PACK alone goes to the
    // sticker download pair.
    routeToQueues(MessagesOperationTypes.FETCH_STICKER_PACKS, StickersQueue.class, DataStickersQueue.class);
    routeToQueues(MessagesOperationTypes.FETCH_STICKERS, StickersQueue.class, DataStickersQueue.class);
    routeToQueues(MessagesOperationTypes.ADD_STICKER_PACK, StickersQueue.class, DataStickersQueue.class);
    routeToQueues(MessagesOperationTypes.REMOVE_STICKER_PACK, StickersQueue.class, DataStickersQueue.class);
    routeToQueues(MessagesOperationTypes.DOWNLOAD_STICKER_PACK, StickersDownloadQueue.class, DataStickersDownloadQueue.class);
    routeToQueues(MessagesOperationTypes.FETCH_RECENT_STICKERS, StickersQueue.class, DataStickersQueue.class);
    routeToQueues(MessagesOperationTypes.UPDATE_RECENT_STICKERS, StickersQueue.class, DataStickersQueue.class);
    // From here on, each operation is routed to a single queue with no data-queue partner, through
    // routeToQueue.
    routeToQueue(MessagesOperationTypes.UPLOAD_PHOTO, PhotoUploadQueue.class);
    routeToQueue(MessagesOperationTypes.DOWNLOAD_PHOTO, PhotoDownloadQueue.class);
    routeToQueue(MessagesOperationTypes.RESIZE_PHOTO, PhotoResizeQueue.class);
    routeToQueue(MessagesOperationTypes.SEARCH_IMAGES, ImageSearchQueue.class);
    // Both zero-token operations, fetch and refresh, share ZeroTokenQueue.
    routeToQueue(ZeroOperationTypes.FETCH_ZERO_TOKEN, ZeroTokenQueue.class);
    routeToQueue(ZeroOperationTypes.REFRESH_ZERO_TOKEN, ZeroTokenQueue.class);
    routeToQueue(MessagesOperationTypes.WEBRTC_SIGNALING, WebrtcQueue.class);
    routeToQueue(MessagesOperationTypes.MQTT_PING, MqttPingQueue.class);
  }

  /**
   * Routes an operation to one queue through registerQueue. It only works after init has set
   * queueSetRegistry.
   */
  private void routeToQueue(OperationType operationType, Class<? extends Annotation> queue)
  {
    this.queueSetRegistry.registerQueue(operationType, queue);
  }

  /**
   * Routes an operation to a plain queue and its data queue in one registerQueues call. The
   * argument order is operation, plain queue, data queue, matching every pair passed in init.
   */
  private void routeToQueues(OperationType operationType, Class<? extends Annotation> queue, Class<? extends Annotation> dataQueue)
  {
    this.queueSetRegistry.registerQueues(operationType, queue, dataQueue);
  }
}
