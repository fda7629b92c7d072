/*
 * Pairs a numeric code, read from the first 8 bytes of a buffer, with a router object of any type.
 * The code can only be set while no router is held.
 */
package framework;

import com.framework.core.caller.ByteUtil;

public class infoCommonRouter {

    private long code = 0l;

    private Class<?> type = null;

    private Object router = null;

    public <T> T getRouter() {

        // The class is remembered from the object set, so this check passes for any router stored
        // by setRouter.
        if(router == null || (type != null && !type.isInstance(router)))
            return null;

        // The cast is unchecked: a wrong T fails only when the caller assigns the result.
        return (T)router;
    }

    public <T> void setRouter(T router) {
        if(router == null)
            return;
        this.router = router;
        type = this.router.getClass();
    }

    public long getCode() {
        return code;
    }

    public boolean attach(byte[] datas){
        if(null == datas || datas.length < 8 || type != null)
            return false;

        // The bytes are read in native byte order.
        if(ByteUtil.isNativeLittleEndian())
            code = ByteUtil.littleEndianBytesToLong(datas, 0);
        else
            code = ByteUtil.bytesToLong(datas, 0);

        return true;
    }



}
