package cn.nortevex.ldlogic.Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MathUtils {

    /**
     * four bytes -> one int
     * @param res the bytes array
     * @param offset the offset of this byte[]
     * @param littleEndian sort the bytes
     * @return the int just calculated
     */
    public static int bytes2int(byte[] res, int offset, boolean littleEndian){
        int targets = 0;
        if(littleEndian) {
            // The shifts accumulate, so after the last shift res[offset+3] sits in bits 24 to 31.
            targets = targets | ((res[offset+3] & 0xff) << 8);
            targets = targets | (res[offset+2]&0xff);
            targets = targets << 8;
            targets = targets | (res[offset+1] & 0xff);
            targets = targets << 8;
            targets = targets | (res[offset+0] & 0xff);
        }else {
            targets = targets | ((res[offset+0] & 0xff) << 8);
            targets = targets | (res[offset+1]&0xff);
            targets = targets << 8;
            targets = targets | (res[offset+2] & 0xff);
            targets = targets << 8;
            targets = targets | (res[offset+3] & 0xff);
        }
        return targets;
    }

    /**
     * two bytes -> one short
     * @param res the bytes array
     * @param offset the offset of this byte[]
     * @param littleEndian sort the bytes
     * @return the short just calculated
     */
    public static short bytes2short(byte[] res, int offset, boolean littleEndian){
        // The result is signed. Bytes FF 7F give 0x7FFF = 32767 little-endian and 0xFF7F = -129
        // big-endian.
        short targets = 0;
        if(littleEndian){
            targets = (short) (res[offset+0]&0xff);
            targets = (short) (targets | (((short)(res[offset+1]&0xff))<<8));
            return targets;
        }else{
            targets = (short) ((res[offset+0]&0xff) << 8);
            targets = (short) (targets | (res[offset+1]&0xff));
            return targets;
        }
    }

    /**
     * int -> byte[4]
     * @param value the value to write
     * @param res the target bytes array
     * @param offset the offset of variable 'res'
     * @param littleEndian sort the bytes
     */
    public static void int2bytes(int value, byte[] res, int offset, boolean littleEndian){
        // Writes res[offset] through res[offset+3]. The top-byte mask gives a negative int that >>
        // sign-extends, but the byte cast keeps only the low 8 bits. Example: 0x12345678
        // little-endian gives 78 56 34 12.
        if(littleEndian){
            res[offset+0] = (byte) (value & 0xFF);
            res[offset+1] = (byte) ((value & 0xFF00) >> 8);
            res[offset+2] = (byte) ((value & 0xFF0000) >> 16);
            res[offset+3] = (byte) ((value & 0xFF000000) >> 24);
        }else{
            res[offset+3] = (byte) (value & 0xFF);
            res[offset+2] = (byte) ((value & 0xFF00) >> 8);
            res[offset+1] = (byte) ((value & 0xFF0000) >> 16);
            res[offset+0] = (byte) ((value & 0xFF000000) >> 24);
        }
    }

    /**
     * long -> byte[8]
     * @param value the value to write
     * @param res the target bytes array
     * @param offset the offset of variable 'res'
     * @param littleEndian sort the bytes
     */
    public static void long2bytes(long value, byte[] res, int offset, boolean littleEndian){
        // The buffer is scratch space. Its 8 bytes are copied into res at offset, which must leave
        // room for all 8.
        int len = 8;
        ByteBuffer buffer = ByteBuffer.allocate(len);
        if (littleEndian) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
        }else{
            buffer.order(ByteOrder.BIG_ENDIAN);
        }
        buffer.putLong(value);
        byte[] bytes = buffer.array();
        System.arraycopy(bytes,0,res,offset,8);
    }

    /**
     * short -> byte[2]
     * @param value the value to write
     * @param res the target bytes array
     * @param offset the offset of variable 'res'
     * @param littleEndian sort the bytes
     */
    public static void short2bytes(short value, byte[] res, int offset, boolean littleEndian){
        // Example: -2 (0xFFFE) is written as FE FF little-endian and FF FE big-endian.
        if(littleEndian){
            res[offset+0] = (byte) (value & 0xff);
            res[offset+1] = (byte) ((value >> 8) & 0xff);
        }else{
            res[offset+1] = (byte) (value & 0xff);
            res[offset+0] = (byte) ((value >> 8) & 0xff);
        }
    }
}
