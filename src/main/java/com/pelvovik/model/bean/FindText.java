/*
 * Turns a response's result string into timed text segments. Data.Result holds bracketed headers
 * such as [m:ss,m:ss,flag], each followed by its text. getList and getTextNode run the same parse
 * and differ only in their output type, and in getList dropping a trailing 。 character. Both
 * return null when Response, its Data or the Result string is missing or empty. They return an
 * empty list when Result has no '[' at all. ResponseBean and DataBean only hold the fields, with
 * setters used to fill them.
 */
package com.pelvovik.model.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.pelvovik.model.TextNode;

import java.util.ArrayList;
import java.util.List;

@Keep
public class FindText {

    /**
     * Root of the response; both parse methods read Response.getData().getResult() and return null
     * while it is null.
     */
    private ResponseBean Response;

    /**
     * Builds TextInfo segments. Brackets become angle brackets and the string is split on '<', so
     * index 0, the text before the first header, is skipped. For
     * "[0:1.5,0:3.2,0]hi。[0:3.2,1:05,0]ok", piece 1 is "0:1.5,0:3.2,0>hi。", giving start
     * 0*60+1.5=1.5, end 3.2 and text "hi". Piece 2 gives start 3.2, end 60+5=65 and text "ok".
     */
    public List<TextInfo> getList() {
        if (Response != null && Response.getData() != null && !TextUtils.isEmpty(Response.getData().getResult())) {
            List<TextInfo> list = new ArrayList<>();
            String result = new String(Response.getData().getResult());
            // Without any '[' there is no header, and the empty list is returned.
            if (result.contains("[")) {
                result = result.replace("[", "<");
                result = result.replace("]", ">");
                String[] split = result.split("<");
                if (split != null) {
                    int length = split.length;
                    if (length > 0) {
                        for (int i = 1; i < length; i++) {
                            String tempStr = split[i];
                            // The header ends at the first '>' in the piece; everything before it
                            // is the comma-separated fields.
                            int endIndex = tempStr.indexOf(">");
                            tempStr = tempStr.substring(0, endIndex);
                            // temp[0] is the start and temp[1] the end, each as minutes:seconds;
                            // an optional third field acts as a filter.
                            String[] temp = tempStr.split(",");
                            if (temp != null && temp.length >= 2) {
                                String[] startStr = temp[0].split(":");
                                String[] endStr = temp[1].split(":");
                                // With exactly three fields, the segment is kept only when the
                                // third field is the string "0", so "0:1,0:2,1" is dropped. Any
                                // other count of two or more fields keeps the segment without a
                                // check.
                                if (temp.length == 3) {
                                    if (TextUtils.equals(temp[2], Integer.toString(0))) {
                                        // Minutes times 60 plus seconds, so "2:03.5" becomes 123.5
                                        // seconds.
                                        float start = Float.parseFloat(startStr[0]) * 60 + Float.parseFloat(startStr[1]);
                                        float end = Float.parseFloat(endStr[0]) * 60 + Float.parseFloat(endStr[1]);
                                        // The text is whatever follows the header's '>' up to the
                                        // next '<', that is, up to the next header.
                                        String text = split[i].substring(split[i].indexOf(">") + 1);
                                        text = text.trim();
                                        // Only texts of two or more characters lose a final 。, so
                                        // a text that is just "。" is kept as is.
                                        if (text.length() >= 2) {
                                            if (text.contains("。") && text.lastIndexOf("。") == text.length() - 1) {
                                                text = text.substring(0, text.length() - 1);
                                            }
                                        }
                                        list.add(new TextInfo(start, end, text));
                                    }
                                } else {
                                    // Branch for two fields, or more than three: no filter, with
                                    // the same time and text handling as the three-field case.
                                    float start = Float.parseFloat(startStr[0]) * 60 + Float.parseFloat(startStr[1]);
                                    float end = Float.parseFloat(endStr[0]) * 60 + Float.parseFloat(endStr[1]);
                                    String text = split[i].substring(split[i].indexOf(">") + 1);
                                    text = text.trim();
                                    if (text.length() >= 2) {
                                        if (text.contains("。") && text.lastIndexOf("。") == text.length() - 1) {
                                            text = text.substring(0, text.length() - 1);
                                        }
                                    }
                                    list.add(new TextInfo(start, end, text));
                                }
                            }
                        }
                    }
                }
            }
            return list;
        }
        // null, not an empty list, signals that no result string was available.
        return null;
    }

    public ResponseBean getResponse() {
        return Response;
    }

    /**
     * Same parse as getList, producing TextNode objects, but the trimmed text keeps any trailing
     * 。.
     */
    public List<TextNode> getTextNode() {
        if (Response != null && Response.getData() != null && !TextUtils.isEmpty(Response.getData().getResult())) {
            List<TextNode> list = new ArrayList<>();
            String result = new String(Response.getData().getResult());
            if (result.contains("[")) {
                result = result.replace("[", "<");
                result = result.replace("]", ">");
                String[] split = result.split("<");
                if (split != null) {
                    int length = split.length;
                    if (length > 0) {
                        for (int i = 1; i < length; i++) {
                            String tempStr = split[i];
                            int endIndex = tempStr.indexOf(">");
                            tempStr = tempStr.substring(0, endIndex);
                            String[] temp = tempStr.split(",");
                            if (temp != null && temp.length >= 2) {
                                String[] startStr = temp[0].split(":");
                                String[] endStr = temp[1].split(":");
                                if (temp.length == 3) {
                                    // Same "0" filter as in getList for three-field headers.
                                    if (TextUtils.equals(temp[2], Integer.toString(0))) {
                                        float start = Float.parseFloat(startStr[0]) * 60 + Float.parseFloat(startStr[1]);
                                        float end = Float.parseFloat(endStr[0]) * 60 + Float.parseFloat(endStr[1]);
                                        String text = split[i].substring(split[i].indexOf(">") + 1);
                                        text = text.trim();
                                        list.add(new TextNode(start, end, text));
                                    }
                                } else {
                                    float start = Float.parseFloat(startStr[0]) * 60 + Float.parseFloat(startStr[1]);
                                    float end = Float.parseFloat(endStr[0]) * 60 + Float.parseFloat(endStr[1]);
                                    String text = split[i].substring(split[i].indexOf(">") + 1);
                                    text = text.trim();
                                    list.add(new TextNode(start, end, text));
                                }
                            }
                        }
                    }
                }
            }
            return list;
        }
        return null;
    }

    public void setResponse(ResponseBean Response) {
        this.Response = Response;
    }

    /**
     * One parsed segment: start and end in seconds taken from the header, and the trimmed text
     * with any trailing 。 removed by getList.
     */
    @Keep
    public static class TextInfo {
        /**
         * 开始时间 秒
         */
        private float start;
        /**
         * 结束时间 秒
         */
        private float end;
        /**
         * 识别出来的文字
         */
        private String text;

        public TextInfo(float start, float end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }

        public float getEnd() {
            return end;
        }

        public float getStart() {
            return start;
        }

        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            return "TextInfo{" +
                    "start=" + start +
                    ", end=" + end +
                    ", text='" + text + '\'' +
                    '}';
        }
    }

    /**
     * Response wrapper; only Data is read by the parse methods, and RequestId is just carried
     * along.
     */
    @Keep
    public static class ResponseBean {
        private DataBean Data;
        private String RequestId;

        public DataBean getData() {
            return Data;
        }

        public String getRequestId() {
            return RequestId;
        }

        public void setData(DataBean Data) {
            this.Data = Data;
        }

        public void setRequestId(String RequestId) {
            this.RequestId = RequestId;
        }

        /**
         * Payload of the response; only Result is read in this class, and the other fields are
         * plain storage.
         */
        @Keep
        public static class DataBean {

            private int Status;
            /**
             * Raw bracketed result string that getList and getTextNode parse.
             */
            private String Result;
            private String StatusStr;
            private Object ResultDetail;
            private int TaskId;
            private String ErrorMsg;

            public String getErrorMsg() {
                return ErrorMsg;
            }

            public String getResult() {
                return Result;
            }

            public Object getResultDetail() {
                return ResultDetail;
            }

            public int getStatus() {
                return Status;
            }

            public String getStatusStr() {
                return StatusStr;
            }

            public int getTaskId() {
                return TaskId;
            }

            public void setErrorMsg(String ErrorMsg) {
                this.ErrorMsg = ErrorMsg;
            }

            public void setResult(String Result) {
                this.Result = Result;
            }

            public void setResultDetail(Object ResultDetail) {
                this.ResultDetail = ResultDetail;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public void setStatusStr(String StatusStr) {
                this.StatusStr = StatusStr;
            }

            public void setTaskId(int TaskId) {
                this.TaskId = TaskId;
            }
        }
    }
}
