// Stand-in for the AWS Android SDK's com.amazonaws.services.s3.AmazonS3Client (the SDK is not served here). It stores an object
// with one HTTP PUT of its bytes to {endpoint}/{bucket}/{key} (path style), its access key in the
// Authorization header; the endpoint is a setting (setEndpoint), here the cloud stand-in.
package com.amazonaws.services.s3;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

public class AmazonS3Client {
    private final AWSCredentials credentials;
    private final ClientConfiguration configuration;
    private String endpoint;

    public AmazonS3Client(AWSCredentials credentials, Region region, ClientConfiguration configuration) {
        this.credentials = credentials;
        this.configuration = configuration;
        this.endpoint = configuration.getProtocol().name().toLowerCase() + "://s3." + region.getName() + ".amazonaws.com";
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
    }

    /**
     * Sends the file; reports the bytes sent to the listener. A connection that fails is tried
     * again up to the configured retries; an HTTP error answer is thrown at once.
     */
    public void putObject(String bucketName, String key, File file, ObjectMetadata metadata,
                          CannedAccessControlList acl, java.util.function.LongConsumer sent) throws IOException {
        for (int attempt = 0; ; attempt++) {
            int status;
            try {
                status = put(bucketName, key, file, metadata, acl, sent);
            } catch (IOException e) {
                if (attempt >= configuration.getMaxErrorRetry()) {
                    throw e;
                }
                continue;
            }
            if (status / 100 != 2) {
                throw new IOException("S3 PUT " + key + ": HTTP " + status);
            }
            return;
        }
    }

    private int put(String bucketName, String key, File file, ObjectMetadata metadata,
                    CannedAccessControlList acl, java.util.function.LongConsumer sent) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint + "/" + bucketName + "/" + key).openConnection();
        connection.setConnectTimeout(configuration.getConnectionTimeout());
        connection.setReadTimeout(configuration.getSocketTimeout());
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(file.length());
        connection.setRequestProperty("Content-Type", metadata.getContentType());
        connection.setRequestProperty("x-amz-acl", acl.toString());
        connection.setRequestProperty("Authorization", "AWS " + credentials.getAWSAccessKeyId());
        try (OutputStream out = connection.getOutputStream()) {
            byte[] bytes = Files.readAllBytes(file.toPath());
            out.write(bytes);
            sent.accept(bytes.length);
        }
        int status = connection.getResponseCode();
        connection.disconnect();
        return status;
    }
}
