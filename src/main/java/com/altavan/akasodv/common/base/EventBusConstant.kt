/*
 * Tag strings that identify events posted on the event bus, kept in one place so that the posting
 * and subscribing sides compare against the same text.
 */
package com.altavan.akasodv.common.base

/**
 * 事件订阅标识
 */
object EventBusConstant {
        /**
         * A receiver tells events apart only by the string, so each value must stay unique among
         * these constants; at present no two share a value.
         */
        const val ADD_TAG = "add_tag"

        //设备连接丢失
        const val DISCONNECT_DEVICE = "disconnect_device"

        //设备故障
        const val DEVICE_ERROR = "device_error"

        //刷新设备图标
        const val DEVICE_REFRESH_ICON = "device_refresh_icon"

        //刷新首页
        const val REFRESH_HOME = "refresh_home"

        //固件更新返回
        const val UPDATE_FIRMWARE_BACK = "update_firmware_back"

        //点击下载
        const val DOWNLOAD_BACK = "download_back"

        //刷新设备媒体内容
        const val REFRESH_EXPANDABLE_DEVICE_MEDIA_LIST = "refresh_expandable_device_media_list"
        /**
         * Checking and deleting device media have tags separate from the list refresh above, so a
         * receiver can react to each one alone.
         */
        const val CHECK_DEVICE_MEDIA = "check_device_media"
        const val DELETE_MEDIA = "delete_media"

        //刷新本地图库
        const val REFRESH_LOCAL_PHOTO = "refresh_local_photo"

        //获取本地图库权限成功
        const val GET_PERMISSION_REFRESH_LOCAL_PHOTO = "get_permission_refresh_local_photo"

        //刷新下载完成
        const val DOWNLOAD_COMPLETE_REFRESH = "download_complete_refresh"

        //刷新本地下载媒体
        const val REFRESH_DOWNLOAD_MEDIA = "refresh_download_media"

        //刷新拍照录像类型
        const val REFRESH_PHOTO_VIDEO_TYPE = "refresh_photo_video_type"

        //点击下载指定设备文件
        const val CLICK_DEVICE_FILE_DOWNLOAD = "click_device_file_download"

        //获取AWS配置
        const val GET_AWS_CONFIG = "get_aws_config"

        //刷新用户信息
        const val REFRESH_USER_INFO = "refresh_user_info"

        //刷新内置设置界面
        const val REFRESH_DEVICE_SETTING = "refresh_device_setting"
        /**
         * Matching is on the value, and here the value spells out the constant's name in lower
         * case.
         */
        const val SCAN_AFTER_DEVICE = "scan_after_device"
        //停止加载缩略图
        const val STOP_LOAD_THUMB = "stop_load_thumb"
        //继续加载缩略图
        const val RESUME_LOAD_THUMB = "resume_load_thumb"
        //停止系统资源
        const val STOP_SYSTEM_RESOURCE ="stop_system_resource"
        //开始播放
        const val START_PLAY_BACK = "start_play_back"
        //播放完成
        const val COMPLETE_PLAY_BACK = "complete_play_back"
        //刷新本地媒体下载列表
        const val REFRESH_LOCAL_MEDIA_DOWNLOAD = "refresh_local_media_download"
        //删除设备文件
        const val DELETE_DEVICE_FILE_LIST = "delete_device_file_list"
        //取消下载
        const val CANCEL_DOWNLOAD_ITEM = "cancel_download_item"
        //刷新首页等拉取作品状态
        const val REFRESH_MINE_WORK = "refresh_mine_work"
        const val FINISH_REFRESH_MINE_WORK = "finish_refresh_mine_work"
        /**
         * The tag text drops the V77 prefix of the constant's name, so anything comparing raw
         * strings must use vcache_repreview.
         */
        const val V77_VCACHE_REPREVIEW = "vcache_repreview"
        const val PAGE_LOAD_END = "page_load_end"
        /**
         * The constant's name splits the word, but the value is the unsplit request_media.
         */
        const val RE_QUEST_MEDIA = "request_media"

        /**
         * Where a value and its name differ, as in the two constants above, code that builds a tag
         * from text must use the value, not the name.
         */
        const val RE_START_PREVIEW = "restart_preview"
        const val TO_EDIT_CLIP = "to_edit_clip"
        const val IS_SELECT_MEDIA = "is_select_media"
}
