/*
 * Exercises ArcadConnection when no server is reachable, and the licence check made while
 * connecting. ClosedPortFactory points every AS400 service at a port nothing listens on, so the
 * first socket opened fails quickly. RefusingValidator records each call and refuses. setUp and
 * tearDown save and restore the global licence factory, the message listener and the default
 * connection, which are static state shared by all tests. Messages are compared by the command
 * text the listener collects.
 */
package com.valmera.core.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.aev.core.messages.IMessagesListener;
import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.license.AbstractLicenseValidator;
import com.valmera.core.license.DummyLicenseValidator;
import com.valmera.core.license.LicenseValidatorExtensionHandler;
import com.valmera.core.license.LicenseValidatorFactory;
import com.valmera.core.model.Users;
import com.ibm.as400.access.AS400;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs C1 (session without a server) and F6 (the licence check at connection).
 */
public class ArcadConnectionTest {

	/**
	 * The host's factory: an AS400 to localhost where every service port is closed. The AS400
	 * object opens its sockets when first used.
	 */
	static class ClosedPortFactory implements IConnectionFactory {
		AS400 as400;

		ClosedPortFactory() throws Exception {
			int closedPort;
			// Binding port 0 lets the system choose a free port. Closing the socket at once leaves
			// a port number that nothing listens on.
			try (ServerSocket socket = new ServerSocket(0)) {
				closedPort = socket.getLocalPort();
			}
			as400 = new AS400("localhost", "NOBODY", "NOPWD".toCharArray());
			// Keeps a failed sign-on from trying to prompt in a headless run.
			as400.setGuiAvailable(false);
			// The loop covers every service constant from FILE to SIGNON, so no service keeps its
			// real port.
			for (int service = AS400.FILE; service <= AS400.SIGNON; service++) {
				as400.setServicePort(service, closedPort);
			}
		}

		public AS400 getAS400() {
			return as400;
		}

		public String getServerName() {
			return "localhost";
		}

		/**
		 * Answers true without doing anything, so the failure only appears when the AS400 object
		 * is first used.
		 */
		public boolean connect() {
			return true;
		}
	}

	public static class RefusingValidator extends AbstractLicenseValidator {
		/**
		 * Static so that the instance the registry creates from the class name and the test share
		 * one list. The test clears it before use.
		 */
		static final List<Object[]> calls = new ArrayList<Object[]>();

		@Override
		public boolean validateLicense(ArcadConnection arcadConnection, String key) {
			calls.add(new Object[] { arcadConnection, key });
			return false;
		}
	}

	/**
	 * One-slot holder for the current extension registry. It is read by the provider lambda and is
	 * also the lock around installing that lambda.
	 */
	protected static final Object[] registry = new Object[1];
	/**
	 * The same token is given when the registry is created and when a contribution is added to it.
	 */
	protected static final Object token = new Object();

	protected final List<String> messages = new ArrayList<String>();
	protected final IMessagesListener listener = new IMessagesListener() {
		public void newMessageAdded(Message message) {
			messages.add(message.getCommand());
		}

		public void newMessageAdded(Message message, Throwable throwable) {
			messages.add(message.getCommand());
		}

		public void messageDeleted(Message message) {
		}

		public void messageChanged(Message message) {
		}
	};
	protected LicenseValidatorFactory previousFactory;

	@BeforeEach
	public void setUp() {
		// Kept so that tearDown can put back whatever factory other code had installed.
		previousFactory = LicenseValidatorFactory.getLicenseValidatorFactory();
		MessageManager.addListener(listener);
	}

	@AfterEach
	public void tearDown() {
		MessageManager.removeListener(listener);
		LicenseValidatorFactory.setFactory(previousFactory);
		// Clears a default connection a test may have set, so later tests do not see a failed one.
		ArcadConnection.setDefault(null);
	}

	@Test
	public void noServerRefusesTheConnection() throws Exception {
		// Installs a plain LicenseValidatorFactory in place of whatever was set before, so no
		// contributed validator takes part.
		LicenseValidatorFactory.setFactory(new LicenseValidatorFactory());
		ArcadConnection connection = new ArcadConnection(new ClosedPortFactory());

		// The first socket to the closed port fails, so connect answers false. The connection is
		// then made the default to check the static accessors.
		assertFalse(connection.connect("INST", "ENG", "37", "KEY"));
		ArcadConnection.setDefault(connection);
		assertFalse(ArcadConnection.isValid());
		assertNull(connection.getConnection());
		// After the failure, neither the connection nor the AS400 object is handed out.
		assertNull(ArcadConnection.getAS400());

		// Cleared so the next check sees only what the actor call reports.
		messages.clear();
		// A repository call after the failure must also answer false and say why through
		// MessageManager.
		assertFalse(ArcadConnectorContainer.getActorConnector().getAllUsers(new Users()));
		assertTrue(messages.contains("Not connected to the IBM i server"), messages.toString());
	}

	/**
	 * Validators come from the extension registry; the dummy one only when none is contributed.
	 */
	@Test
	public void contributedValidatorRefusingStopsTheConnection() throws Exception {
		synchronized (registry) {
			// The default registry provider is installed only on the first run. Later runs only
			// swap the registry in the slot the lambda reads, because Eclipse refuses a second
			// default provider.
			if (registry[0] == null) {
				RegistryFactory.setDefaultRegistryProvider(() -> (IExtensionRegistry) registry[0]);
			}
			registry[0] = RegistryFactory.createRegistry(null, token, null);
		}
		LicenseValidatorFactory.setFactory(new LicenseValidatorExtensionHandler());
		// With nothing contributed yet, the handler falls back to the dummy validator.
		assertTrue(LicenseValidatorFactory.getLicenseValidator() instanceof DummyLicenseValidator);

		// Declares the extension point and contributes RefusingValidator to it. The ids are
		// relative to the com.valmera.core contributor created below.
		String pluginXml = "<?xml version=\"1.0\"?><plugin>"
				+ "<extension-point id=\"arcad_license_validator\" name=\"validator\"/>"
				+ "<extension point=\"com.valmera.core.arcad_license_validator\">"
				+ "<validator class=\"" + RefusingValidator.class.getName() + "\"/></extension></plugin>";
		((IExtensionRegistry) registry[0]).addContribution(new ByteArrayInputStream(pluginXml.getBytes("UTF-8")),
				ContributorFactorySimple.createContributor("com.valmera.core"), false, "test", null, token);
		// A new handler is installed after the contribution so that it looks up validators afresh.
		LicenseValidatorFactory.setFactory(new LicenseValidatorExtensionHandler());
		RefusingValidator.calls.clear();
		ArcadConnection connection = new ArcadConnection(new ClosedPortFactory());

		messages.clear();
		// The validator is called even though no server can be reached, and its refusal produces
		// the message checked below.
		assertFalse(connection.connect("INST", "ENG", "37", "KEY"));
		// Exactly one call, with this connection and the key given to connect, shows the check ran
		// once with the caller's values.
		assertEquals(1, RefusingValidator.calls.size());
		assertSame(connection, RefusingValidator.calls.get(0)[0]);
		assertEquals("KEY", RefusingValidator.calls.get(0)[1]);
		assertTrue(messages.contains("Licence refused: connection closed"), messages.toString());
		// A refused licence leaves no system connection behind.
		assertNull(connection.getSystemConnection());
	}
}
