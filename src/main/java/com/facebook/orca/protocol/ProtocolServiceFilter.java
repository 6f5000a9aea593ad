/*
 * Sits in a chain of service handlers: handleOperation compares the operation type with each
 * thread operation in turn, reads that operation's params from the bundle, runs the matching
 * ApiMethod through the runner and wraps the reply in an OperationResult. A type with no match is
 * passed unchanged to the next handler, so later handlers only see operations this filter does not
 * serve. Fetching a thread takes two server calls in order, because the messages request is built
 * from the thread that the first call returns.
 */
package com.facebook.orca.protocol;

import com.facebook.fbservice.service.OperationParams;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.OperationType;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.fbservice.service.ServiceHandlerFilter;
import com.facebook.fbservice.results.DataSource;
import com.facebook.http.protocol.ApiMethodRunner;
import com.facebook.http.protocol.DefaultApiMethodRunner;
import com.facebook.inject.InjectorApi;
import com.facebook.orca.protocol.methods.FetchMessagesMethod;
import com.facebook.orca.protocol.methods.FetchMoreThreadsMethod;
import com.facebook.orca.protocol.methods.FetchThreadListMethod;
import com.facebook.orca.protocol.methods.FetchThreadMethod;
import com.facebook.orca.protocol.methods.ModifyThreadMethod;
import com.facebook.orca.protocol.methods.ThreadActionMethod;
import com.facebook.orca.protocol.methods.ThreadJsonDeserializer;
import com.facebook.orca.server.AddMembersMethod;
import com.facebook.orca.server.AddMembersParams;
import com.facebook.orca.server.CreateThreadMethod;
import com.facebook.orca.server.CreateThreadParams;
import com.facebook.orca.server.FetchMoreThreadsParams;
import com.facebook.orca.server.FetchThreadListParams;
import com.facebook.orca.server.FetchThreadParams;
import com.facebook.orca.server.FetchThreadResult;
import com.facebook.orca.server.MarkThreadParams;
import com.facebook.orca.server.MessagesOperationTypes;
import com.facebook.orca.server.ModifyThreadParams;
import com.facebook.orca.threads.MessagesCollection;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.user.model.UserKey;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Network step of the thread data chain: runs the thread operations against the server through
 * ApiMethods (thread list, more threads, one thread with its messages, create a thread, mark read,
 * add members, rename, delete, leave); other operations go on to the next handler.
 */
public class ProtocolServiceFilter implements ServiceHandlerFilter {
  /**
   * Runs every server call; each ApiMethod builds its own request and parses its own reply.
   */
  private final ApiMethodRunner apiMethodRunner;
  /**
   * Queried once per operation, so the viewer key used is the one current when that operation
   * runs.
   */
  private final Provider<UserKey> viewerKeyProvider;

  @Inject
  public ProtocolServiceFilter(ApiMethodRunner apiMethodRunner, Provider<UserKey> viewerKeyProvider) {
    this.apiMethodRunner = apiMethodRunner;
    this.viewerKeyProvider = viewerKeyProvider;
  }

  /**
   * Builds the filter by hand from the injector, with the default method runner and the viewer key
   * provider.
   */
  public static ProtocolServiceFilter getInstance(InjectorApi injector) {
    return new ProtocolServiceFilter(DefaultApiMethodRunner.getInstance(injector),
        UserKey.getViewerKeyProvider(injector));
  }

  @Override
  public OperationResult handleOperation(OperationParams params, ServiceHandler next) throws Exception {
    OperationType type = params.getType();
    // Created for every operation, even one that falls through to next, and carries the viewer's
    // key for thread parsing.
    ThreadJsonDeserializer deserializer = new ThreadJsonDeserializer(viewerKeyProvider.get());
    if (MessagesOperationTypes.FETCH_THREAD_LIST.equals(type)) {
      FetchThreadListParams fetchParams = params.getBundle().getParcelable(FetchThreadListParams.PARAM_KEY);
      return OperationResult.forSuccess(apiMethodRunner.run(new FetchThreadListMethod(deserializer), fetchParams));
    }
    if (MessagesOperationTypes.FETCH_MORE_THREADS.equals(type)) {
      FetchMoreThreadsParams moreParams = params.getBundle().getParcelable(FetchMoreThreadsParams.PARAM_KEY);
      return OperationResult.forSuccess(apiMethodRunner.run(new FetchMoreThreadsMethod(deserializer), moreParams));
    }
    // FETCH_MORE_MESSAGES takes the same path as FETCH_THREAD: both read FetchThreadParams, fetch
    // the thread, then fetch messages limited by the params' message count and before-time.
    if (MessagesOperationTypes.FETCH_THREAD.equals(type)
        || MessagesOperationTypes.FETCH_MORE_MESSAGES.equals(type)) {
      FetchThreadParams threadParams = params.getBundle().getParcelable(FetchThreadParams.PARAM_KEY);
      ThreadSummary thread = apiMethodRunner.run(new FetchThreadMethod(deserializer), threadParams);
      // Takes the thread from the first call, so this call cannot start until the first returns; a
      // failure in either call throws out of handleOperation.
      MessagesCollection messages = apiMethodRunner.run(new FetchMessagesMethod(deserializer,
          threadParams.getNumMessages(), threadParams.getBeforeTimeMs()), thread);
      // Marked as coming from the server, stamped with the local clock's time of the fetch in
      // milliseconds.
      return OperationResult.forSuccess(
          new FetchThreadResult(DataSource.FROM_SERVER, System.currentTimeMillis(), thread, messages));
    }
    if (MessagesOperationTypes.MARK_THREAD_READ.equals(type)) {
      MarkThreadParams markParams = params.getBundle().getParcelable(MarkThreadParams.PARAM_KEY);
      // The mark-read, delete and leave actions return no value, so their success results carry
      // none.
      apiMethodRunner.run(ThreadActionMethod.MARK_READ, markParams.getThreadId());
      return OperationResult.success();
    }
    if (MessagesOperationTypes.CREATE_THREAD.equals(type)) {
      CreateThreadParams createParams = params.getBundle().getParcelable(CreateThreadParams.PARAM_KEY);
      return OperationResult.forSuccess(apiMethodRunner.run(new CreateThreadMethod(deserializer), createParams));
    }
    if (MessagesOperationTypes.ADD_MEMBERS.equals(type)) {
      AddMembersParams addParams = params.getBundle().getParcelable(AddMembersParams.PARAM_KEY);
      return OperationResult.forSuccess(apiMethodRunner.run(new AddMembersMethod(deserializer), addParams));
    }
    if (MessagesOperationTypes.MODIFY_THREAD.equals(type)) {
      ModifyThreadParams modifyParams = params.getBundle().getParcelable(ModifyThreadParams.PARAM_KEY);
      return OperationResult.forSuccess(apiMethodRunner.run(new ModifyThreadMethod(deserializer), modifyParams));
    }
    if (MessagesOperationTypes.DELETE_THREAD.equals(type)) {
      // Delete reads its params from the same MarkThreadParams key as mark-read and uses only the
      // thread id.
      MarkThreadParams deleteParams = params.getBundle().getParcelable(MarkThreadParams.PARAM_KEY);
      apiMethodRunner.run(ThreadActionMethod.DELETE, deleteParams.getThreadId());
      return OperationResult.success();
    }
    if (MessagesOperationTypes.REMOVE_MEMBER.equals(type)) {
      // REMOVE_MEMBER runs the LEAVE action with only the thread id taken from MarkThreadParams.
      MarkThreadParams leaveParams = params.getBundle().getParcelable(MarkThreadParams.PARAM_KEY);
      apiMethodRunner.run(ThreadActionMethod.LEAVE, leaveParams.getThreadId());
      return OperationResult.success();
    }
    // Any other type, including a null one, goes on to the next handler unchanged.
    return next.handleOperation(params);
  }
}
