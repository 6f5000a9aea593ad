/*
 * Declares the fixed set of messaging operation types as shared constants. Callers test a type
 * with equals against these instances, as ThreadServiceFilter does. The private constructor keeps
 * the class from being instantiated. The string given to each OperationType is that type's
 * identifier.
 */
package com.facebook.orca.server;

import com.facebook.fbservice.service.OperationType;

/** The service operation types of the messaging part; QueueModule routes each one to its queues. */
public final class MessagesOperationTypes {
  /**
   * Read operations on threads and messages: the list, further pages, one thread, older messages
   * and group threads. None of them is in ThreadServiceFilter's list of thread-changing types.
   */
  public static final OperationType FETCH_THREAD_LIST = new OperationType("fetch_thread_list");
  public static final OperationType FETCH_MORE_THREADS = new OperationType("fetch_more_threads");
  public static final OperationType FETCH_THREAD = new OperationType("fetch_thread");
  public static final OperationType FETCH_MORE_MESSAGES = new OperationType("fetch_more_messages");
  public static final OperationType FETCH_GROUP_THREADS = new OperationType("fetch_group_threads");
  /**
   * ThreadServiceFilter treats every type from here through MUTE_THREAD as changing threads. A
   * successful result for any of them sends its update broadcast.
   */
  public static final OperationType CREATE_THREAD = new OperationType("create_thread");
  public static final OperationType ADD_MEMBERS = new OperationType("add_members");
  public static final OperationType REMOVE_MEMBER = new OperationType("remove_member");
  public static final OperationType MARK_THREAD_READ = new OperationType("mark_thread_read");
  public static final OperationType DELETE_THREAD = new OperationType("delete_thread");
  public static final OperationType DELETE_MESSAGES = new OperationType("delete_messages");
  public static final OperationType MODIFY_THREAD = new OperationType("modify_thread");
  public static final OperationType SET_THREAD_NAME = new OperationType("set_thread_name");
  public static final OperationType SET_THREAD_IMAGE = new OperationType("set_thread_image");
  public static final OperationType MUTE_THREAD = new OperationType("mute_thread");
  /**
   * SEARCH_THREADS, FETCH_THREAD_PARTICIPANTS and UPDATE_FOLDER_COUNTS are not in
   * ThreadServiceFilter's list, so they send no broadcast.
   */
  public static final OperationType SEARCH_THREADS = new OperationType("search_threads");
  public static final OperationType FETCH_THREAD_PARTICIPANTS = new OperationType("fetch_thread_participants");
  public static final OperationType UPDATE_FOLDER_COUNTS = new OperationType("update_folder_counts");
  /**
   * Events delivered by push. ThreadServiceFilter broadcasts for all of them except
   * PUSH_DELIVERY_RECEIPT.
   */
  public static final OperationType PUSH_NEW_MESSAGE = new OperationType("push_new_message");
  public static final OperationType PUSH_READ_RECEIPT = new OperationType("push_read_receipt");
  public static final OperationType PUSH_DELIVERY_RECEIPT = new OperationType("push_delivery_receipt");
  public static final OperationType PUSH_THREAD_UPDATE = new OperationType("push_thread_update");
  public static final OperationType SEND_MESSAGE = new OperationType("send_message");
  /**
   * Sticker types. StickersServiceHandler answers any operation it receives with an error.
   */
  public static final OperationType FETCH_STICKER_PACKS = new OperationType("fetch_sticker_packs");
  public static final OperationType FETCH_STICKERS = new OperationType("fetch_stickers");
  public static final OperationType ADD_STICKER_PACK = new OperationType("add_sticker_pack");
  public static final OperationType REMOVE_STICKER_PACK = new OperationType("remove_sticker_pack");
  public static final OperationType DOWNLOAD_STICKER_PACK = new OperationType("download_sticker_pack");
  public static final OperationType FETCH_RECENT_STICKERS = new OperationType("fetch_recent_stickers");
  public static final OperationType UPDATE_RECENT_STICKERS = new OperationType("update_recent_stickers");
  /**
   * Photo, image-search, call-signalling and ping types. None of them is in ThreadServiceFilter's
   * list.
   */
  public static final OperationType UPLOAD_PHOTO = new OperationType("upload_photo");
  public static final OperationType DOWNLOAD_PHOTO = new OperationType("download_photo");
  public static final OperationType RESIZE_PHOTO = new OperationType("resize_photo");
  public static final OperationType SEARCH_IMAGES = new OperationType("search_images");
  public static final OperationType WEBRTC_SIGNALING = new OperationType("webrtc_signaling");
  public static final OperationType MQTT_PING = new OperationType("mqtt_ping");

  private MessagesOperationTypes() {
  }
}
