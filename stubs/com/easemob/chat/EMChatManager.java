// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.util.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat service of this device. Every user who has used the device has a store here:
 * conversations by peer user id or group id, a blacklist, and what is waiting for the user's
 * next session. The store lives as long as the process; the last logged-in user is kept in the
 * app's preferences for the automatic login at EMChat.init.
 *
 * Sending copies an attachment into the chat store and hands the message to the receivers'
 * stores on this device (the peer of a single chat, or the other members of a group). A
 * message that arrives from outside this device is handed over with deliverIncoming, as the
 * cloud would. The current user is told of new messages, read acks and, at login, of messages
 * that came while logged out, by ordered broadcasts to the app; they are held until
 * EMChat.setAppInited().
 */
public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private static final String ACTION_NEW_MESSAGE = "com.easemob.chat.NEW_MESSAGE";
    private static final String ACTION_ACK_MESSAGE = "com.easemob.chat.ACK_MESSAGE";
    private static final String ACTION_OFFLINE_MESSAGE = "com.easemob.chat.OFFLINE_MESSAGE";
    private static final String PREFS = "easemob_chat";
    private static final String PREF_USER = "user";

    /** What the device keeps for one user. */
    private static final class UserStore {
        final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
        final Set<String> blacklist = new HashSet<String>();
        /** Broadcasts for this user that are not sent yet. */
        final List<Intent> pending = new ArrayList<Intent>();
        /** Senders and groups of messages received while the user was logged out. */
        final Set<String> offlineUsers = new LinkedHashSet<String>();
        final Set<String> offlineGroups = new LinkedHashSet<String>();
    }

    private final Map<String, UserStore> stores = new HashMap<String, UserStore>();
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();
    private final EMChatOptions options = new EMChatOptions();
    private Context appContext;
    private volatile String currentUser;
    private boolean appInited;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    String currentUser() {
        return currentUser;
    }

    // ---- session -------------------------------------------------------------------------

    /** Called by EMChat.init: a new application gets an empty store; the last user is logged in again. */
    void open(Context app) {
        String user;
        synchronized (this) {
            if (app != appContext) {
                stores.clear();
                connectionListeners.clear();
                currentUser = null;
                appInited = false;
                appContext = app;
                EMGroupManager.getInstance().reset();
            }
            user = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREF_USER, null);
            if (user == null || currentUser != null) {
                return;
            }
            startSession(user);
        }
        notifyConnected();
    }

    synchronized void appInited() {
        appInited = true;
        flush();
    }

    /** Logs the user in (no password check on this device) and calls back on the main thread. */
    public void login(String user, String password, final EMCallBack callback) {
        if (isBlank(user) || isBlank(password)) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onError(-1, "聊天账号或密码为空");
                }
            });
            return;
        }
        synchronized (this) {
            startSession(user);
            if (appContext != null) {
                appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(PREF_USER, user).commit();
            }
            flush();
        }
        notifyConnected();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /** Ends the session; the user's conversations stay on the device. */
    public void logout() {
        synchronized (this) {
            currentUser = null;
            appInited = false;
            if (appContext != null) {
                appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(PREF_USER).commit();
            }
        }
    }

    /** Makes the user current and queues the offline broadcast for what came while logged out. */
    private void startSession(String user) {
        currentUser = user;
        UserStore store = store(user);
        if (!store.offlineUsers.isEmpty() || !store.offlineGroups.isEmpty()) {
            Intent intent = new Intent(ACTION_OFFLINE_MESSAGE);
            intent.putExtra("fromuser", store.offlineUsers.toArray(new String[0]));
            intent.putExtra("fromgroup", store.offlineGroups.toArray(new String[0]));
            store.offlineUsers.clear();
            store.offlineGroups.clear();
            store.pending.add(0, intent);
        }
    }

    private void notifyConnected() {
        for (ConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null) {
            connectionListeners.add(listener);
        }
    }

    /**
     * The chat server ends this device's connection, as when the same account logs in on another
     * device (reason "conflict"): the connection listeners are told.
     */
    public void disconnect(String reason) {
        for (ConnectionListener listener : connectionListeners) {
            listener.onDisConnected(reason);
        }
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    // ---- conversations -------------------------------------------------------------------

    /** The conversation with a user or a group; an empty one is created when there is none. */
    public EMConversation getConversation(String id) {
        if (id == null) {
            return new EMConversation(null);
        }
        synchronized (this) {
            return conversation(store(currentUser), id);
        }
    }

    public EMConversation getConversation(String id, boolean isGroup) {
        return getConversation(id);
    }

    /** The stored message with this id in the current user's conversations, or null. */
    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : store(currentUser).conversations.values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** Deletes all messages of the conversation. */
    public synchronized boolean clearConversation(String id) {
        EMConversation conversation = store(currentUser).conversations.get(id);
        if (conversation == null) {
            return false;
        }
        conversation.clear();
        return true;
    }

    // ---- sending -------------------------------------------------------------------------

    /**
     * Sends the message: it goes INPROGRESS at once; then, on the main thread, the attachment is
     * copied into the chat store, the message is handed to the receivers on this device, and it
     * ends SUCCESS (onSuccess) or FAIL (onError). A message is kept once in its conversation, so
     * sending it again (a resend) never adds it twice.
     */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        message.status = EMMessage.Status.INPROGRESS;
        Runnable send = new Runnable() {
            @Override
            public void run() {
                String error = deliverSent(message, callback);
                if (error == null) {
                    message.progress = 100;
                    message.status = EMMessage.Status.SUCCESS;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    message.status = EMMessage.Status.FAIL;
                    if (callback != null) {
                        callback.onError(-1, error);
                    }
                }
            }
        };
        Handler handler = mainHandler();
        if (handler != null) {
            handler.post(send);
        } else {
            send.run();
        }
    }

    /** Returns null when the message went out, else the reason it failed. */
    private String deliverSent(EMMessage message, EMCallBack callback) {
        String sender = currentUser;
        if (sender == null) {
            return "未登录聊天服务器";
        }
        if (isBlank(message.to)) {
            return "没有接收者";
        }
        message.from = sender;
        synchronized (this) {
            conversation(store(sender), message.to).addMessage(message);
        }
        if (message.body instanceof FileMessageBody && !upload(message, callback)) {
            return "文件不存在";
        }
        for (String receiver : receivers(message)) {
            if (!receiver.equals(sender)) {
                receive(receiver, message.receivedCopy());
            }
        }
        return null;
    }

    /** Who a message is for: the members of its group, or its one receiver. */
    private static List<String> receivers(EMMessage message) {
        List<String> receivers = new ArrayList<String>();
        if (message.chatType == EMMessage.ChatType.GroupChat) {
            receivers.addAll(EMGroupManager.getInstance().members(message.to));
        } else {
            receivers.add(message.to);
        }
        return receivers;
    }

    /** Copies the attachment into the chat store once (remoteUrl); false if the file is missing. */
    private boolean upload(EMMessage message, EMCallBack callback) {
        FileMessageBody body = (FileMessageBody) message.body;
        if (body.remoteUrl != null && new File(body.remoteUrl).isFile()) {
            return true;
        }
        File source = body.localUrl == null ? null : new File(body.localUrl);
        if (source == null || !source.isFile()) {
            return false;
        }
        File stored = new File(chatDir("store"), message.msgId + "_" + source.getName());
        if (!copy(source, stored, message, callback)) {
            return false;
        }
        body.remoteUrl = stored.getAbsolutePath();
        if (body instanceof ImageMessageBody) {
            ((ImageMessageBody) body).thumbnailUrl = body.remoteUrl;
        }
        return true;
    }

    // ---- receiving -----------------------------------------------------------------------

    /**
     * Hands a message to this device as the chat cloud would: the message comes from the user
     * {@code from} and is for {@code message.getTo()} (a single chat; the current user when not
     * set) or for the members of the group {@code message.getTo()} and the current user; a user
     * who is logged out finds it at the next login. Its attachment is taken from the body's file.
     * The current user's stored message is returned (null when the receiver blacklisted the
     * sender, it was there already, or there is no receiver); the receiver's unread count goes up
     * and the new-message broadcast follows.
     */
    public EMMessage deliverIncoming(String from, EMMessage message) {
        String receiver;
        synchronized (this) {
            receiver = currentUser;
            if (receiver == null && appContext != null) {
                receiver = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREF_USER, null);
            }
        }
        if (message.chatType == EMMessage.ChatType.Chat && isBlank(message.to)) {
            message.to = receiver;
        }
        if (isBlank(message.to)) {
            return null;
        }
        List<String> receivers = receivers(message);
        if (message.chatType == EMMessage.ChatType.GroupChat) {
            // kept for the members who are logged out; the current user gets it too
            if (receiver != null && !receivers.contains(receiver)) {
                receivers.add(receiver);
            }
            receivers.remove(from);
            if (receivers.isEmpty()) {
                return null;
            }
        }
        message.from = from;
        if (message.body instanceof FileMessageBody && !upload(message, null)) {
            return null;
        }
        EMMessage result = null;
        for (String user : receivers) {
            EMMessage stored = message.receivedCopy();
            if (receive(user, stored) && (result == null || user.equals(receiver))) {
                result = stored;
            }
        }
        return result;
    }

    /** Stores a received message for the user, fetching a picture or voice file first. */
    private boolean receive(String user, EMMessage message) {
        String key = message.chatType == EMMessage.ChatType.GroupChat ? message.to : message.from;
        EMConversation conversation;
        synchronized (this) {
            UserStore store = store(user);
            if (store.blacklist.contains(message.from)) {
                return false;
            }
            conversation = conversation(store, key);
            if (conversation.getMessage(message.msgId) != null) {
                return false;
            }
        }
        if (message.body instanceof FileMessageBody) {
            FileMessageBody body = (FileMessageBody) message.body;
            String name = new File(body.remoteUrl).getName();
            if (message.type == EMMessage.Type.IMAGE) {
                body.localUrl = new File(PathUtil.getInstance().getImagePath(), name).getAbsolutePath();
                fetch(message);
            } else if (message.type == EMMessage.Type.VOICE) {
                body.localUrl = new File(PathUtil.getInstance().getVoicePath(), name).getAbsolutePath();
                fetch(message);
            } else {
                // other files are downloaded when the user asks (asyncFetchMessage)
                body.localUrl = new File(chatDir("files"), name).getAbsolutePath();
            }
        }
        synchronized (this) {
            message.unread = true;
            conversation.addMessage(message);
            UserStore store = store(user);
            if (user.equals(currentUser)) {
                Intent intent = new Intent(ACTION_NEW_MESSAGE);
                intent.putExtra("msgid", message.msgId);
                intent.putExtra("from", message.from);
                broadcast(store, intent);
            } else if (message.chatType == EMMessage.ChatType.GroupChat) {
                store.offlineGroups.add(message.to);
            } else {
                store.offlineUsers.add(message.from);
            }
        }
        return true;
    }

    /** Downloads the attachment of a received message again (after a failed download). */
    public void asyncFetchMessage(EMMessage message) {
        if (message.direct == EMMessage.Direct.RECEIVE && message.body instanceof FileMessageBody) {
            fetch(message);
        }
    }

    /** Copies the stored attachment to the body's local file and reports to its download callback. */
    private void fetch(EMMessage message) {
        FileMessageBody body = (FileMessageBody) message.body;
        message.status = EMMessage.Status.INPROGRESS;
        message.progress = 0;
        File local = new File(body.localUrl);
        File remote = body.remoteUrl == null ? null : new File(body.remoteUrl);
        boolean done;
        if (remote != null && remote.isFile()) {
            done = copy(remote, local, message, body.downloadCallback);
        } else {
            done = local.isFile();
        }
        EMCallBack callback = body.downloadCallback;
        if (done) {
            message.progress = 100;
            message.status = EMMessage.Status.SUCCESS;
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            message.status = EMMessage.Status.FAIL;
            if (callback != null) {
                callback.onError(-1, "下载失败");
            }
        }
    }

    // ---- acks, blacklist -----------------------------------------------------------------

    /**
     * The current user has read the message msgId from the user {@code from}: the sender's copy
     * (when the sender uses this device) is marked acked, and the sender gets the ack broadcast.
     */
    public void ackMessageRead(String from, String msgId) {
        String reader = currentUser;
        if (reader == null) {
            throw new IllegalStateException("not logged in");
        }
        synchronized (this) {
            UserStore store = stores.get(from);
            if (store == null) {
                return;
            }
            EMConversation conversation = store.conversations.get(reader);
            EMMessage message = conversation == null ? null : conversation.getMessage(msgId);
            if (message == null) {
                return;
            }
            message.isAcked = true;
            Intent intent = new Intent(ACTION_ACK_MESSAGE);
            intent.putExtra("msgid", msgId);
            intent.putExtra("from", reader);
            broadcast(store, intent);
        }
    }

    /** Messages from {@code user} to the owner are dropped; with both, also the other way. */
    synchronized void addToBlacklist(String owner, String user, boolean both) {
        store(owner).blacklist.add(user);
        if (both) {
            store(user).blacklist.add(owner);
        }
    }

    // ---- broadcasts ----------------------------------------------------------------------

    public String getNewMessageBroadcastAction() {
        return ACTION_NEW_MESSAGE;
    }

    public String getAckMessageBroadcastAction() {
        return ACTION_ACK_MESSAGE;
    }

    public String getOfflineMessageBroadcastAction() {
        return ACTION_OFFLINE_MESSAGE;
    }

    /** Queues the broadcast for the store's user and sends what may go now. */
    private void broadcast(UserStore store, Intent intent) {
        store.pending.add(intent);
        flush();
    }

    /** Sends the current user's queued broadcasts once the app is inited. */
    private void flush() {
        if (currentUser == null || !appInited || appContext == null) {
            return;
        }
        UserStore store = store(currentUser);
        for (Intent intent : store.pending) {
            intent.setPackage(appContext.getPackageName());
            appContext.sendOrderedBroadcast(intent, null);
        }
        store.pending.clear();
    }

    // ---- helpers -------------------------------------------------------------------------

    private UserStore store(String user) {
        String key = user == null ? "" : user;
        UserStore store = stores.get(key);
        if (store == null) {
            store = new UserStore();
            stores.put(key, store);
        }
        return store;
    }

    private static EMConversation conversation(UserStore store, String id) {
        EMConversation conversation = store.conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id);
            store.conversations.put(id, conversation);
        }
        return conversation;
    }

    /** A directory next to the image and voice directories of PathUtil. */
    private static File chatDir(String name) {
        File dir = new File(PathUtil.getInstance().getImagePath().getParentFile(), name);
        dir.mkdirs();
        return dir;
    }

    /** Copies the file, reporting the percentage on the message and to the callback. */
    private static boolean copy(File source, File target, EMMessage message, EMCallBack callback) {
        target.getParentFile().mkdirs();
        long total = Math.max(1, source.length());
        long done = 0;
        int reported = -1;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                int percent = (int) (done * 100 / total);
                if (percent != reported) {
                    reported = percent;
                    message.progress = percent;
                    if (callback != null) {
                        callback.onProgress(percent, "");
                    }
                }
            }
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Handler mainHandler() {
        Looper main = Looper.getMainLooper();
        return main == null ? null : new Handler(main);
    }

    private void runOnMain(Runnable runnable) {
        Handler handler = mainHandler();
        if (handler == null || Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
