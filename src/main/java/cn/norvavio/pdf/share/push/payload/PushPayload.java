package cn.norvavio.pdf.share.push.payload;

/**
 * 发送的数据的类
 */

public interface PushPayload {
    /**
     * 获取类型
     * @return 1 Page, 2 Message
     */
    int getType();
}
