package com.obvizo.photo.select;

/**
 * 图片裁剪(攻略、推荐等页面使用)：与 util.carmer.CropImageActivity 相同，
 * 取 "path"，以 RESULT_OK 返回裁剪后文件的 "path"。
 */
public class CropImageActivity extends com.obvizo.util.carmer.CropImageActivity {
}
