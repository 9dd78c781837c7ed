/*
 * Encrypts and decrypts byte arrays with the TEA block cipher, working on 8-byte groups. encrypt
 * and decrypt create an instance only to run setKey, which stores the key as four 32-bit words in
 * static fields; encrypt_group and decrypt_group read those fields, so a key must be set before
 * any group call. The round count is also static (32 unless setLoops changes it), and both
 * directions must use the same value to round-trip. Java has no unsigned int, so all arithmetic
 * uses longs masked by toUInt32, and bytes become words in big-endian order.
 */
package com.solretro.modulemqtt;

/**
 * TEA加密算法
 */
public class TeaUtils {

    //密钥
    public static final byte[] TEA_KEY = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * Mask used by toUInt32. It keeps each result in 0..2^32-1, like C unsigned wraparound.
     */
    private static long UINT32_MAX = 0xFFFFFFFFL;  // 2^32 - 1 Java不支持无符号整型

    //密钥组
    private static long key0, key1, key2, key3;
    //字节转换
    private static long BYTE_1 = 0x00ff;
    private static long BYTE_2 = 0xff00;
    private static long BYTE_3 = 0x00ff0000;
    /**
     * Only this mask is a long literal, so it stays 0xff000000 after widening instead of
     * sign-extending. The int masks above are positive and widen unchanged.
     */
    private static long BYTE_4 = 0xff000000L;
    //系数
    private static long delta = 0x9E3779B9L;
    /**
     * Static, so a setLoops call on any instance changes the round count for every later encrypt
     * and decrypt.
     */
    private static int loops = 32; //加密循环次数; 可用setLoops(int loops)重新设置

    /**
     * 加密
     *
     * @param data 待加密数据
     * @param key  密钥
     * @return 加密后数据
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        // Empty input returns an empty array before the key is checked.
        if (data.length == 0) {
            return new byte[0];
        }

        TeaUtils obj = new TeaUtils();
        // A key that is not 16 bytes also gives an empty array.
        if (!obj.setKey(key)) {
            return new byte[0];
        }

        int len = data.length;
        int mod = len % 8;
        // Rounds the length up to a multiple of 8. Example: 13 bytes gives mod 5 and clen 16.
        int clen = mod > 0 ? len + (8 - mod) : len;
        byte[] cipher_text = new byte[clen];
        byte[] groud_in = new byte[8];
        byte[] groud_out;
        int i;

        // Covers only the full groups. i ends at len - mod, which the tail branch below reuses as
        // its start offset.
        for (i = 0; i < len - mod; i += 8) {
            for (int j = 0; j < 8; j++) {   //8个字节一组进行加密
                groud_in[j] = data[i + j];
            }
            groud_out = encrypt_group(groud_in);
            for (int j = 0; j < 8; j++) {   //加密结果存入对应的加密结果数组
                cipher_text[i + j] = groud_out[j];
            }
        }
        if (mod > 0) {
            for (int j = 0; j < mod; j++) { //若有余数，进行加密
                groud_in[j] = data[i + j];
            }
            // groud_in is reused across groups, so these zero writes also clear bytes left over
            // from the previous group.
            for (int j = 0; j < 8 - mod; j++) {   //不足的部分补0
                groud_in[mod + j] = 0;
            }

            groud_out = encrypt_group(groud_in);
            for (int j = 0; j < 8; j++) {   //数据存入加密结果数组中
                cipher_text[i + j] = groud_out[j];
            }
        }

        return cipher_text;
    }

    /**
     * 解密
     *
     * @param encryptBytes 加密的数据
     * @param key          密钥
     * @return 解密后的数据
     */
    public static byte[] decrypt(byte[] encryptBytes, byte[] key) {
        // There is no empty-input check here. With a valid key, a zero-length input skips the loop
        // and returns an empty array.
        TeaUtils obj = new TeaUtils();
        if (!obj.setKey(key)) {
            return new byte[0];
        }

        int len = encryptBytes.length;

        byte[] groud_in = new byte[8];
        byte[] groud_out;
        // Output is as long as the input. Zero padding added by encrypt is kept, and bytes past
        // the last full group stay zero.
        byte[] decrypt_bytes = new byte[len];

        for (int i = 0; i + 8 <= len; i += 8) {
            for (int j = 0; j < 8; j++) {   //8个字节一组进行解密
                groud_in[j] = encryptBytes[i + j];
            }
            groud_out = decrypt_group(groud_in);
            for (int j = 0; j < 8; j++)    //解密结果存入对应的解密结果数组
                decrypt_bytes[i + j] = groud_out[j];
        }
        return decrypt_bytes;
    }


    /**
     * 设置密钥
     *
     * @param key 密钥（长度16字节）
     * @return
     */
    public boolean setKey(byte[] key) {
        // A null key falls back to TEA_KEY. A non-null key that is not exactly 16 bytes is
        // rejected, and the key words from the previous call stay in place.
        if (key == null) {
            key = TEA_KEY;
        } else {
            if (key.length != 16) {
                return false;
            }
        }

        // Splits the key into four big-endian words: bytes 0-3 go to key0, bytes 4-7 to key1, and
        // so on.
        key0 = bytes_to_uint32(new byte[]{key[0], key[1], key[2], key[3]});
        key1 = bytes_to_uint32(new byte[]{key[4], key[5], key[6], key[7]});
        key2 = bytes_to_uint32(new byte[]{key[8], key[9], key[10], key[11]});
        key3 = bytes_to_uint32(new byte[]{key[12], key[13], key[14], key[15]});
        return true;
    }

    /**
     * 设置算法循环次数
     *
     * @param loops 循环次数(长度为16、32、64)
     * @return
     */
    public boolean setLoops(int loops) {
        // Only these three counts are accepted; any other value leaves loops unchanged.
        if (loops != 16 && loops != 32 && loops != 64) {
            return false;
        }
        this.loops = loops;
        return true;
    }

    /**
     * 加密一组数据（8字节一组）
     *
     * @param group_in 8个字节
     * @return
     */
    public static byte[] encrypt_group(byte[] group_in) {

        // The first four bytes become z and the last four become y, each read big-endian.
        long l_group_in_1 = bytes_to_uint32(new byte[]{group_in[0], group_in[1], group_in[2], group_in[3]});
        long l_group_in_2 = bytes_to_uint32(new byte[]{group_in[4], group_in[5], group_in[6], group_in[7]});
        long group_out_1, group_out_2;
        int i = 0;
        long z = l_group_in_1, y = l_group_in_2;
        long sum = 0;

        long n = loops;

        while (i < n) {
            // sum grows by delta before each round. After n rounds it equals delta*n mod 2^32, the
            // value decrypt_group starts from.
            sum = toUInt32(sum + delta);
            // Each sub-result is masked, so y << 4 drops bits above 31 as in C. y stays
            // non-negative, so y >> 5 acts as an unsigned shift.
            z = toUInt32(z + toUInt32(toUInt32(toUInt32(y << 4) + key0) ^ toUInt32(y + sum) ^ toUInt32((y >> 5) + key1)));
            y = toUInt32(y + toUInt32(toUInt32(toUInt32(z << 4) + key2) ^ toUInt32(z + sum) ^ toUInt32((z >> 5) + key3)));
            i += 1;
        }
        group_out_1 = z;
        group_out_2 = y;

        byte[] bytes_group_out_1 = long_to_bytes(group_out_1, 4);   //计算得到的结果需转化成无符号的长整型,分别放在两个长度为4个字节的数组中
        byte[] bytes_group_out_2 = long_to_bytes(group_out_2, 4);

        return new byte[]{
                bytes_group_out_1[0],
                bytes_group_out_1[1],
                bytes_group_out_1[2],
                bytes_group_out_1[3],
                bytes_group_out_2[0],
                bytes_group_out_2[1],
                bytes_group_out_2[2],
                bytes_group_out_2[3]
        };
    }

    /**
     * 解密一组数据（8字节一组）
     *
     * @param group_in 8个字节
     * @return
     */
    public static byte[] decrypt_group(byte[] group_in) {

        byte[] bytes_group_in_1 = new byte[]{group_in[0], group_in[1], group_in[2], group_in[3]};  //将8个字节分成两组
        byte[] bytes_group_in_2 = new byte[]{group_in[4], group_in[5], group_in[6], group_in[7]};

        long l_group_in_1 = bytes_to_uint32(bytes_group_in_1);    //转化为无符号的32位整数
        long l_group_in_2 = bytes_to_uint32(bytes_group_in_2);
        long group_out_1, group_out_2;

        int i = 0;
        long z = l_group_in_1;
        long y = l_group_in_2;
        long n = loops;
        // Starts from the sum the encryption ended with, so the rounds can be undone in reverse.
        long sum = toUInt32(delta * n);     //加密时是0，解密时此处单独处理

        while (i < n) {
            // Reverses one encryption round. y was updated last, so it is restored first with the
            // same sum; sum is lowered only after z is restored.
            y = toUInt32(y - toUInt32(toUInt32(toUInt32(z << 4) + key2) ^ toUInt32(z + sum) ^ toUInt32((z >> 5) + key3)));
            z = toUInt32(z - toUInt32(toUInt32(toUInt32(y << 4) + key0) ^ toUInt32(y + sum) ^ toUInt32((y >> 5) + key1)));
            sum = toUInt32(sum - delta);
            i += 1;
        }
        group_out_1 = z;
        group_out_2 = y;

        byte[] bytes_group_out_1 = long_to_bytes(group_out_1, 4);
        byte[] bytes_group_out_2 = long_to_bytes(group_out_2, 4);

        return new byte[]{bytes_group_out_1[0], bytes_group_out_1[1], bytes_group_out_1[2], bytes_group_out_1[3], bytes_group_out_2[0], bytes_group_out_2[1], bytes_group_out_2[2], bytes_group_out_2[3]};
    }

    /**
     * 长整数->字节
     *
     * @param num
     * @param length
     * @return
     */
    private static byte[] long_to_bytes(long num, int length) {
        // Extracts the low 32 bits big-endian. Example: 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
        byte b_1 = (byte) ((num & BYTE_4) >> 24);
        byte b_2 = (byte) ((num & BYTE_3) >> 16);
        byte b_3 = (byte) ((num & BYTE_2) >> 8);
        byte b_4 = (byte) (num & BYTE_1);

        if (length == 4) {
            return new byte[]{b_1, b_2, b_3, b_4};
        } else {
            // Any length other than 4 returns all 8 bytes big-endian, with the high word first.
            byte b_5 = (byte) (num >> 56);
            byte b_6 = (byte) ((num >> 48) & BYTE_1);
            byte b_7 = (byte) ((num >> 40) & BYTE_1);
            byte b_8 = (byte) ((num >> 32) & BYTE_1);
            return new byte[]{b_5, b_6, b_7, b_8, b_1, b_2, b_3, b_4};
        }
    }

    /**
     * 多字节->无符号整形
     *
     * @param bytes
     * @return
     */
    private static long bytes_to_uint32(byte[] bytes) {
        // The masks cancel byte sign extension. Example: byte 0x80 becomes int 0xFFFFFF80, and <<
        // 24 then & BYTE_4 leaves 0x80000000.
        long b1 = (bytes[0] << 24) & BYTE_4;
        long b2 = (bytes[1] << 16) & BYTE_3;
        long b3 = (bytes[2] << 8) & BYTE_2;
        long b4 = (bytes[3]) & BYTE_1;
        return b1 + b2 + b3 + b4;
    }

    /**
     * 无符号整数运算，模拟C语言
     *
     * @param data
     * @return
     */
    private static long toUInt32(long data) {
        // Example: 0xFFFFFFFF + 1 = 0x100000000, which masks to 0.
        data = data & UINT32_MAX;
        return data;
    }

}
