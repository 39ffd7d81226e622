/*
 * Sends printer data either to a plain OutputStream or to an Apache MINA IoSession. Session writes
 * wrap or build an IoBuffer, call session.write, block on the WriteFuture, log the elapsed time
 * and free the buffer. The list-based session write and getBytes repeat the whole list reCount
 * times into a buffer of selfLength*reCount bytes. That buffer is not set to expand, so selfLength
 * must cover one full pass of the list or put overflows.
 */
package com.talvatia.pay.device.utils;

import com.talvatia.pay.device.DeviceException;
import com.talvatia.pay.device.R;
import com.talvatia.pay.device.bean.STBaseBean;
import com.talvatia.pay.device.bean.STByteBean;
import com.talvatia.pay.translate.I18nUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IoSession;

/**
 * socket 写入相关工具类
 */
public class WriteUtils {
    private static final String TAG = "WriteUtils";

    /**
     * socket 写入超时间
     */
    private static final long WRITE_TIMEOUT_MILLIS = 15000L;

    /**
     * Writes each array in list order with no flush; a null or empty list writes nothing.
     */
    public static void write(OutputStream os, List<byte[]> byteList, int allBufferLength) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(allBufferLength +1024);
        if(byteList!=null && byteList.size()>0) {
            int size = byteList.size();
            for(int i=0;i<size;i++) {
                os.write(byteList.get(i));
            }
        }
    }

    public static void write(IoSession session, List<byte[]> byteList, int selfLength, int reCount) throws Exception {
        // For example, arrays of 10 and 6 bytes with selfLength 16 and reCount 3 give a 48-byte
        // buffer holding the pair three times.
        int allBufferSize = selfLength*reCount;
        IoBuffer ioBuffer = IoBuffer.allocate(allBufferSize);
        int size = byteList.size();
        for(int i=0;i<reCount;i++) {
            for(int j=0;j<size;j++) {
                ioBuffer.put(byteList.get(j));
            }
        }
        // Flip sets the limit to the bytes put, so only the filled part is sent.
        ioBuffer.flip();
        long st=System.currentTimeMillis();
        WriteFuture writeFuture2= session.write(ioBuffer);
        // Waits up to 15 seconds for the write to complete or fail, like the STBaseBean
        // overload.
        if (!writeFuture2.awaitUninterruptibly(WRITE_TIMEOUT_MILLIS) || writeFuture2.getException() != null) {
            throw new DeviceException(5, I18nUtils.getString(R.string.da_yin_ji_xie_ru_shu_ju_yi_chang_le));
        }
        android.util.Log.d(TAG, "socket写入字节：" + allBufferSize+" 花费时间："+(System.currentTimeMillis()-st));
        ioBuffer.free();
    }
    /**
     * 往socket 写入 STBaseBean对象</br>
     *     1、 IoBuffer输出</br>
     *     2、@STByteBean.setT(byte[])输出</br>
     *     3、普通对象输出（ STServerBaseBean）
     * @throws DeviceException 写入超时（> 15sec）或写入异常
     */
    public static WriteFuture write(IoSession session, STBaseBean baseBean) throws DeviceException {
        // Type 200 is an STByteBean whose raw bytes are wrapped directly; other beans go to the
        // session's encoder as objects.
        IoBuffer ioBuffer = null;
        long startMillis = System.currentTimeMillis();
        try{
            WriteFuture writeFuture;
            if(STByteBean.TYPE == baseBean.getType()){
                ioBuffer = IoBuffer.wrap(((STByteBean)baseBean).getT());
                writeFuture = session.write(ioBuffer);
            }else{
                writeFuture = session.write(baseBean);
            }
            // Returns false if the write has not finished within 15 seconds; this becomes
            // DeviceException code 5.
            if (!writeFuture.awaitUninterruptibly(WRITE_TIMEOUT_MILLIS)) {
                throw new DeviceException(5, I18nUtils.getString(R.string.da_yin_ji_xie_ru_shu_ju_yi_chang_le));
            }
            if(STByteBean.TYPE == baseBean.getType()){
                Log.i(TAG, "socket写入字节："+((STByteBean) baseBean).getT().length +" 花费时间："+(System.currentTimeMillis()-startMillis));
            }else {
                Log.i(TAG, "socket写入对象："+ baseBean.toString() +" 花费时间："+(System.currentTimeMillis()-startMillis));
            }
            // A finished future may still carry an exception, which is reported with the same code
            // 5.
            if (writeFuture.getException() != null) {
                writeFuture.getException().printStackTrace();
                throw new DeviceException(5, I18nUtils.getString(R.string.da_yin_ji_xie_ru_shu_ju_yi_chang_le));
            }
            return writeFuture;
        }finally {
            // Only a wrapped buffer is freed here, and this runs even when a DeviceException is
            // thrown.
            if(ioBuffer!=null) {
                ioBuffer.free();
            }
        }
    }

    /**
     * 往socket 写入 byte[]
     */
    public static void write(IoSession session, byte[] byteList) throws Exception {
        int allBufferSize = byteList.length;
        IoBuffer ioBuffer = IoBuffer.wrap(byteList);
        long st=System.currentTimeMillis();
        WriteFuture writeFuture2= session.write(ioBuffer);
        // Blocks with no timeout; a failed write is reported before the buffer is
        // freed.
        writeFuture2.awaitUninterruptibly();
        if (writeFuture2.getException() != null) {
            throw new DeviceException(5, I18nUtils.getString(R.string.da_yin_ji_xie_ru_shu_ju_yi_chang_le));
        }
        android.util.Log.d(TAG, "socket写入字节：" + allBufferSize+" 花费时间："+(System.currentTimeMillis()-st));
        ioBuffer.free();
    }

    /**
     * 将 byteList 重复 reCount 次拼接为字节数组
     */
    public static byte[] getBytes(List<byte[]> byteList, int selfLength, int reCount) {
        int allBufferSize = selfLength*reCount;
        IoBuffer ioBuffer = IoBuffer.allocate(allBufferSize);
        int size = byteList.size();
        for(int i=0;i<reCount;i++) {
            for(int j=0;j<size;j++) {
                ioBuffer.put(byteList.get(j));
            }
        }
        ioBuffer.flip();
        // Reads the backing array after flip, so its length follows the buffer's capacity rather
        // than the count of bytes put.
        byte[] bytes =ioBuffer.array();
        ioBuffer.free();
        return bytes;
    }

}
