/*
 * A body that can only be written: ids has a setter but no getter, and the list passed in is kept
 * itself rather than copied.
 */
package com.manage.lib.model.param;

import java.util.List;

/**
 * 修改服务标签 /user/update-service-tag 的请求体，序列化为 {"ids":[...]}。
 */
public class UpdateServiceTagParam {

    private List<String> ids;

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
