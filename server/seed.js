// Loads the sample data of data.json into parse-server once (skipped when the first Category
// exists). Images are the app's own drawables, uploaded as Parse files with the master key.
const fs = require('fs');
const path = require('path');
const config = require('./config.json');
const data = require('./data.json');

const headers = { 'X-Parse-Application-Id': config.appId, 'X-Parse-Master-Key': config.masterKey };
const drawables = path.join(__dirname, '../src/main/res/drawable-nodpi');

async function call(method, url, body, contentType = 'application/json') {
	const res = await fetch(config.serverURL + url, {
		method, body, headers: { ...headers, 'Content-Type': contentType }
	});
	if (!res.ok && method !== 'GET') throw new Error(method + ' ' + url + ': ' + await res.text());
	return res.ok ? res.json() : null;
}

async function upload(name) {
	const file = await call('POST', '/files/' + name, fs.readFileSync(path.join(drawables, name)), 'image/png');
	return { __type: 'File', name: file.name, url: file.url };
}

const categoryPointer = id => ({ __type: 'Pointer', className: 'Category', objectId: id });

async function main() {
	if (await call('GET', '/classes/Category/' + data.Category[0].objectId)) return;
	for (const row of data.Category) await call('POST', '/classes/Category', JSON.stringify(row));
	for (const row of data.Product) {
		await call('POST', '/classes/Product', JSON.stringify({
			...row, thumbnail: await upload(row.thumbnail), categoryId: categoryPointer(row.categoryId)
		}));
	}
	for (const row of data.Banner) {
		await call('POST', '/classes/Banner', JSON.stringify({
			image: await upload(row.image), categoryId: categoryPointer(row.categoryId)
		}));
	}
	console.log('sample data loaded');
}

main().catch(e => { console.error(e); process.exit(1); });
