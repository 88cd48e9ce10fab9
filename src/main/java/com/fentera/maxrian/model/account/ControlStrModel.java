package com.fentera.maxrian.model.account;

import com.fentera.maxrian.model.ParentControlModel;

/**
 * 家长控制设置, 上传时整体转成 JSON: the same fields as ParentControlModel
 */
public class ControlStrModel extends ParentControlModel {
}
