// Stand-in for the outside library pl.wppiotrek.network (not served by any registry): a failed network query.
package pl.wppiotrek.network

class NetworkFailure(val message: String?, val throwable: Throwable?)
