/*
 * Starts an asynchronous load of a drawing that another drawing refers to, and keeps its progress
 * as a LoadState guarded by the handle's monitor. load() locates the source through the owning
 * drawing and hands a FutureTask to the load context's executor. That task ends in resolve(),
 * which records either the loaded model or an Error state. accept() queues tokens while the state
 * is unresolved. getLoadTask() answers only once load() has created the task, and getModel() only
 * once a model has arrived.
 */
package de.torrino.drawing;

import de.torrino.util.FlagSet;
import de.torrino.util.io.Location;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;

import unnamed.AtomicCounter;
import unnamed.Counter;
import unnamed.EmptyIterators;

/**
 * Internal helper class for delayed loading of an external drawing.
 */
final class ExternalDrawingHandle extends ModelHandle
{
	private final Pattern DRIVE_PATTERN = Pattern.compile("^[A-Za-z]:.*");

	private final Document drawing;

	private final String sourceName;
	private final String displayName;

	private final Counter loadCounter = new AtomicCounter();
	private final Counter lockCounter = new AtomicCounter();
	private final Counter useCounter = new AtomicCounter();

	private final List<Token> pendingRequests;
	private final List<ProxyModelHandle> loadedTables;
	private LoadState loadState;

	@SuppressWarnings("FieldCanBeLocal")
	private FlagSet<LoadOption> loadOptions = LoadOption.noOptions;

	private Future<Document> externalDrawingFuture;
	private Document externalDrawing;

	ExternalDrawingHandle(Document drawing, String sourceName, String displayName)
	{
		this.pendingRequests = EmptyIterators.wrapList(new LinkedList<>());
		this.loadedTables = EmptyIterators.wrapList(new LinkedList<>());
		this.drawing = drawing;
		this.loadState = LoadState.Unknown;
		this.sourceName = sourceName;
		this.displayName = displayName;
	}

	/**
	 * Starts loading the external drawing: it is looked up like any file the drawing refers to and
	 * read by a task of the drawing's load context, with the drawing as its owner.
	 * @return this handle
	 */
	ExternalDrawingHandle load()
	{
		synchronized (this) {
			this.loadState = LoadState.Resolving;
		}
		// A null location ends the load at once as Unavailable, so no task is ever created and
		// getLoadTask() throws for this handle.
		final Location location = this.drawing.locate(this.sourceName);
		if (location == null) {
			resolve(LoadState.Unavailable, null);
			return this;
		}
		final LoadContext context = this.drawing.getLoadContext();
		final FutureTask<Document> task = new FutureTask<>(() -> {
			try (InputStream input = location.open()) {
				final Document model = BasicAcDrawingLoader.plainLoader.load(input, location, context, null, null, this.drawing);
				resolve(LoadState.Loaded, model);
				return model;
			} catch (Throwable e) {
				resolve(LoadState.Error, null);
				throw e;
			}
		});
		// State and future are set before the task is submitted, so a fast task's resolve() cannot
		// be overwritten by Loading afterwards.
		synchronized (this) {
			this.loadState = LoadState.Loading;
			this.externalDrawingFuture = task;
		}
		context.getExecutor().execute(context.getTaskGroup(), this.drawing.getLoadKey(), task);
		return this;
	}

	/** Ends loading in a resolved state; the tokens waiting for it are let through. */
	private synchronized void resolve(LoadState state, Document model)
	{
		this.loadState = state;
		this.externalDrawing = model;
		this.pendingRequests.clear();
	}

	@Override
	void register(ProxyModelHandle t)
	{
		this.loadedTables.add(t);
	}

	@Override
	void setLoading(boolean all) {
		// setLoading and setLocked are the increment and decrement of the one load counter, so
		// each call to one is undone by a call to the other.
		this.loadCounter.increment();
	}

	@Override
	void setLocked(boolean resolved) {
		this.loadCounter.decrement();
	}

	@Override
	public String getName() {
		return this.sourceName;
	}

	@Override
	public boolean accept(Token token) {
		// Checking the state and queueing the token under the lock that resolve() also holds means
		// a token is never queued after the list was cleared.
		synchronized (this) {
			if (this.loadState.isResolved()) {
				return true;
			} else {
				this.pendingRequests.add(token);
				return false;
			}
		}
	}

	@Override
	public synchronized LoadState getState() {
		return this.loadState;
	}

	@Override
	public synchronized Future<Document> getLoadTask() {
		if (this.externalDrawingFuture == null) {
			throw new IllegalStateException("External drawing not available for load state " + this.loadState);
		} else {
			return this.externalDrawingFuture;
		}
	}

	@Override
	public synchronized Document getModel() {
		if (this.externalDrawing == null) {
			throw new IllegalStateException("External drawing not available for load state " + this.loadState);
		} else {
			return this.externalDrawing;
		}
	}

	@Override
	public String toString() {
		return this.displayName;
	}
}
