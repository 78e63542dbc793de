package app.config;

/**
 * ECG cloud server settings for EcgApiClient and DoctorApiClient. baseUrl must end with "/",
 * e.g. "http://127.0.0.1:5000/".
 */
public class ServerConfig {
    public String baseUrl;
}
