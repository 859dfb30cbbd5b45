// Stand-in for the unserved Calldorado SDK: the client-service binder interface (AIDL form, local calls only).
package common;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IClientService extends IInterface {
    String getMessage() throws RemoteException;

    abstract class Stub extends Binder implements IClientService {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
