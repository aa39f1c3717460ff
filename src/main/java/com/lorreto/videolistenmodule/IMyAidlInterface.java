/*
 * The listen-book player's remote interface, in the form the aidl tool generates from
 * IMyAidlInterface.aidl (written out here, as the build has no aidl step). MyMusicService's Stub
 * implements it; ListenBookPlayingActivity binds it.
 */
package com.lorreto.videolistenmodule;

/**
 * Method n is sent as transaction code FIRST_CALL_TRANSACTION + n, with n from 0 to 29 in the
 * order of the switch in onTransact and the Proxy methods; both sides must keep the same numbering
 * and the same order of values written and read, so adding or moving a method means changing both
 * together.
 */
public interface IMyAidlInterface extends android.os.IInterface {

    /**
     * Server side of the binder: a subclass supplies the 30 methods, and onTransact unpacks each
     * incoming call and invokes the matching one.
     */
    public static abstract class Stub extends android.os.Binder implements IMyAidlInterface {
        /**
         * Written as the interface token by the proxy, checked by enforceInterface and used as the
         * key for queryLocalInterface, so it must be the same string in both processes.
         */
        private static final java.lang.String DESCRIPTOR = "com.lorreto.videolistenmodule.IMyAidlInterface";

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
            // returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMyAidlInterface asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder living in the caller's process yields the Stub itself and calls go straight
            // to Java methods with no Parcel; any other binder is wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMyAidlInterface) {
                return (IMyAidlInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Lets the framework ask which interface this binder implements.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Only the 30 known codes are handled here; anything else goes to Binder's default
            // handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 29) {
                return super.onTransact(code, data, reply, flags);
            }
            // Reads the token the proxy wrote first and rejects the call with a SecurityException
            // if it does not match DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            // The class loader lets readHashMap and readArrayList rebuild Parcelable elements that
            // the framework's loader may not know.
            ClassLoader cl = getClass().getClassLoader();
            switch (code - FIRST_CALL_TRANSACTION) {
                // Each case reads arguments in the order the proxy wrote them, then writes the
                // no-exception header before any result, because the proxy calls readException
                // before reading the value.
                case 0: { int r = openAudio(data.readInt()); reply.writeNoException(); reply.writeInt(r); return true; }
                case 1: { openNetMusic(data.readHashMap(cl)); reply.writeNoException(); return true; }
                case 2: { setList(data.readArrayList(cl)); reply.writeNoException(); return true; }
                case 3: { setPurchased(data.readInt() != 0); reply.writeNoException(); return true; }
                case 4: { setParentId(data.readString()); reply.writeNoException(); return true; }
                case 5: { java.util.List r = getMusicInfoList(); reply.writeNoException(); reply.writeList(r); return true; }
                case 6: { start(); reply.writeNoException(); return true; }
                case 7: { pause(); reply.writeNoException(); return true; }
                case 8: { stop(); reply.writeNoException(); return true; }
                case 9: { int r = next(); reply.writeNoException(); reply.writeInt(r); return true; }
                case 10: { int r = pre(); reply.writeNoException(); reply.writeInt(r); return true; }
                case 11: { int r = getCurrentProgress(); reply.writeNoException(); reply.writeInt(r); return true; }
                case 12: { int r = getDuration(); reply.writeNoException(); reply.writeInt(r); return true; }
                case 13: { String r = getName(); reply.writeNoException(); reply.writeString(r); return true; }
                case 14: { String r = getArtist(); reply.writeNoException(); reply.writeString(r); return true; }
                case 15: { String r = getMusicPath(); reply.writeNoException(); reply.writeString(r); return true; }
                case 16: { setPlayerMode(data.readInt()); reply.writeNoException(); return true; }
                case 17: { int r = getPlayerMode(); reply.writeNoException(); reply.writeInt(r); return true; }
                // Booleans travel as int 1 or 0 and are read back as non-zero means true.
                case 18: { boolean r = isPlaying(); reply.writeNoException(); reply.writeInt(r ? 1 : 0); return true; }
                case 19: { goToSeek(data.readInt()); reply.writeNoException(); return true; }
                case 20: { String r = getImageUri(); reply.writeNoException(); reply.writeString(r); return true; }
                case 21: { int r = getPosition(); reply.writeNoException(); reply.writeInt(r); return true; }
                case 22: { boolean r = isPause(); reply.writeNoException(); reply.writeInt(r ? 1 : 0); return true; }
                case 23: { boolean r = mediaIsNull(); reply.writeNoException(); reply.writeInt(r ? 1 : 0); return true; }
                case 24: { int r = getMusicCount(); reply.writeNoException(); reply.writeInt(r); return true; }
                case 25: { int r = refreshMusicList(); reply.writeNoException(); reply.writeInt(r); return true; }
                case 26: { int r = deleteMusic(data.readInt()); reply.writeNoException(); reply.writeInt(r); return true; }
                case 27: { cancelNotification(); reply.writeNoException(); return true; }
                case 28: { showNotification(); reply.writeNoException(); return true; }
                // Because of the range check above, only index 29 reaches the default branch.
                default: { int r = getSecondaryProgress(); reply.writeNoException(); reply.writeInt(r); return true; }
            }
        }

        /**
         * Client side: turns each interface call into a transaction on the remote binder and reads
         * the result back.
         */
        private static class Proxy implements IMyAidlInterface {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /** Sends one call; the writer fills in the arguments, the reply is returned unread. */
            private android.os.Parcel call(int index, java.util.List<Object> args) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                boolean sent = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (args != null) {
                        for (Object arg : args) {
                            // Integer becomes an int, Boolean an int 1 or 0, Map and List use
                            // writeMap and writeList; anything else is cast to String, so another
                            // type would throw ClassCastException.
                            if (arg instanceof Integer) data.writeInt((Integer) arg);
                            else if (arg instanceof Boolean) data.writeInt((Boolean) arg ? 1 : 0);
                            else if (arg instanceof java.util.Map) data.writeMap((java.util.Map) arg);
                            else if (arg instanceof java.util.List) data.writeList((java.util.List) arg);
                            else data.writeString((String) arg);
                        }
                    }
                    // Flags 0 make this a two-way call: the calling thread waits until the remote
                    // method returns.
                    mRemote.transact(FIRST_CALL_TRANSACTION + index, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply; otherwise it
                    // consumes the no-exception header so the result can be read next.
                    reply.readException();
                    sent = true;
                    return reply;
                } finally {
                    data.recycle();
                    if (!sent) reply.recycle();
                }
            }

            private int callInt(int index, Object arg) throws android.os.RemoteException {
                // A null arg sends no arguments, which is how the methods without parameters use
                // this helper.
                android.os.Parcel reply = call(index, arg == null ? null : java.util.Collections.singletonList(arg));
                // The reply is recycled in finally even if readInt throws.
                try { return reply.readInt(); } finally { reply.recycle(); }
            }

            private String callString(int index) throws android.os.RemoteException {
                android.os.Parcel reply = call(index, null);
                try { return reply.readString(); } finally { reply.recycle(); }
            }

            private void callVoid(int index, Object arg) throws android.os.RemoteException {
                // The reply carries only the exception header, so it is recycled at once.
                call(index, arg == null ? null : java.util.Collections.singletonList(arg)).recycle();
            }

            @Override public int openAudio(int position) throws android.os.RemoteException { return callInt(0, position); }
            @Override public void openNetMusic(java.util.Map map) throws android.os.RemoteException { callVoid(1, map); }
            @Override public void setList(java.util.List data) throws android.os.RemoteException { callVoid(2, data); }
            @Override public void setPurchased(boolean b) throws android.os.RemoteException { callVoid(3, b); }
            @Override public void setParentId(String parentId) throws android.os.RemoteException { callVoid(4, parentId); }

            @Override
            public java.util.List getMusicInfoList() throws android.os.RemoteException {
                android.os.Parcel reply = call(5, null);
                // Uses the proxy's class loader to rebuild the list elements, matching how the
                // Stub reads lists.
                try { return reply.readArrayList(getClass().getClassLoader()); } finally { reply.recycle(); }
            }

            @Override public void start() throws android.os.RemoteException { callVoid(6, null); }
            @Override public void pause() throws android.os.RemoteException { callVoid(7, null); }
            @Override public void stop() throws android.os.RemoteException { callVoid(8, null); }
            @Override public int next() throws android.os.RemoteException { return callInt(9, null); }
            @Override public int pre() throws android.os.RemoteException { return callInt(10, null); }
            @Override public int getCurrentProgress() throws android.os.RemoteException { return callInt(11, null); }
            @Override public int getDuration() throws android.os.RemoteException { return callInt(12, null); }
            @Override public String getName() throws android.os.RemoteException { return callString(13); }
            @Override public String getArtist() throws android.os.RemoteException { return callString(14); }
            @Override public String getMusicPath() throws android.os.RemoteException { return callString(15); }
            @Override public void setPlayerMode(int mode) throws android.os.RemoteException { callVoid(16, mode); }
            @Override public int getPlayerMode() throws android.os.RemoteException { return callInt(17, null); }
            /**
             * The Stub writes 1 or 0, so any non-zero int means true.
             */
            @Override public boolean isPlaying() throws android.os.RemoteException { return callInt(18, null) != 0; }
            @Override public void goToSeek(int progress) throws android.os.RemoteException { callVoid(19, progress); }
            @Override public String getImageUri() throws android.os.RemoteException { return callString(20); }
            @Override public int getPosition() throws android.os.RemoteException { return callInt(21, null); }
            @Override public boolean isPause() throws android.os.RemoteException { return callInt(22, null) != 0; }
            @Override public boolean mediaIsNull() throws android.os.RemoteException { return callInt(23, null) != 0; }
            @Override public int getMusicCount() throws android.os.RemoteException { return callInt(24, null); }
            @Override public int refreshMusicList() throws android.os.RemoteException { return callInt(25, null); }
            @Override public int deleteMusic(int position) throws android.os.RemoteException { return callInt(26, position); }
            @Override public void cancelNotification() throws android.os.RemoteException { callVoid(27, null); }
            @Override public void showNotification() throws android.os.RemoteException { callVoid(28, null); }
            @Override public int getSecondaryProgress() throws android.os.RemoteException { return callInt(29, null); }
        }
    }

    int openAudio(int position) throws android.os.RemoteException;

    void openNetMusic(java.util.Map map) throws android.os.RemoteException;

    void setList(java.util.List data) throws android.os.RemoteException;

    void setPurchased(boolean b) throws android.os.RemoteException;

    void setParentId(String parentId) throws android.os.RemoteException;

    /**
     * A Proxy returns the ArrayList built by readArrayList; a same-process Stub returns whatever
     * its implementation returns.
     */
    java.util.List getMusicInfoList() throws android.os.RemoteException;

    void start() throws android.os.RemoteException;

    void pause() throws android.os.RemoteException;

    void stop() throws android.os.RemoteException;

    int next() throws android.os.RemoteException;

    int pre() throws android.os.RemoteException;

    int getCurrentProgress() throws android.os.RemoteException;

    int getDuration() throws android.os.RemoteException;

    String getName() throws android.os.RemoteException;

    String getArtist() throws android.os.RemoteException;

    String getMusicPath() throws android.os.RemoteException;

    void setPlayerMode(int mode) throws android.os.RemoteException;

    int getPlayerMode() throws android.os.RemoteException;

    boolean isPlaying() throws android.os.RemoteException;

    void goToSeek(int progress) throws android.os.RemoteException;

    String getImageUri() throws android.os.RemoteException;

    int getPosition() throws android.os.RemoteException;

    boolean isPause() throws android.os.RemoteException;

    boolean mediaIsNull() throws android.os.RemoteException;

    int getMusicCount() throws android.os.RemoteException;

    int refreshMusicList() throws android.os.RemoteException;

    int deleteMusic(int position) throws android.os.RemoteException;

    void cancelNotification() throws android.os.RemoteException;

    void showNotification() throws android.os.RemoteException;

    /**
     * Index 29, the one the default branch in onTransact serves.
     */
    int getSecondaryProgress() throws android.os.RemoteException;
}
