// Part of the replacement of the party-building portal's server (stubs/server): one
// "<name>Controller.do" of its API, answering the action of a request.
package stubserver;

public interface Controller {
    Reply handle(String action, Request request);
}
