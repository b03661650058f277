package iplocation

/** Where the backend places the device by its IP address: latitude and longitude (as text), and the city. */
class IpLocation {
    var lat: String = "0"
    var lon: String = "0"
    var city: String? = null
    var country: String? = null
}
